/*
 * Tests the verse search screen. openSearch starts the app only on its first call in a test, and
 * resets the shared SearchCache then so a query left by an earlier test does not carry over; it
 * also reopens SearchFragment and updates the list field. search types a query, fires the keyboard
 * search action and waits for an exact result count; title scrolls a row into view before reading
 * its reference. Later calls in the same test keep the cache, which the return-to-row test depends
 * on.
 */
package org.soldalio.newbible;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.soldalio.newbible.fragment.SearchFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    /**
     * Reassigned by every openSearch, since reopening the screen creates a new list view.
     */
    private RecyclerView list;

    @Test
    public void aWordListsTheMarkedVersesWithTheirReferences() {
        openSearch();
        search("light", 5);
        assertEquals("Genesis 1:3", title(0));
        assertEquals("John 1:5", title(4));
        Spanned text = (Spanned) ((TextView) row(list, 4).itemView.findViewById(R.id.textTextView)).getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        // Only the matched word is bold, and the single bold span covers exactly "light".
        assertEquals("light", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
    }

    @Test
    public void anEmptyQueryOrNoMatchSaysSoAndListsNothing() {
        openSearch();
        search("light", 5);
        // A query with no match and a blank query both leave the list empty but show different
        // messages: no_entries for "lamb", search_empty for "  ".
        search("lamb", 0);
        TextView message = view(R.id.notFoundTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_entries), message.getText().toString());
        search("  ", 0);
        assertEquals(activity.getString(R.string.search_empty), message.getText().toString());
    }

    @Test
    public void aResultOpensItsPageAndTheListComesBackAtItsRow() {
        openSearch();
        // 41 with John 3:2, whose only "the" starts the verse.
        search("the", 41);
        // Scrolling first ensures row 30 is bound, since row() can only reach rows that have a
        // view.
        list.scrollToPosition(30);
        click(row(list, 30).itemView);
        // Opening the result records a search back-stack entry holding the row position 30 and
        // text id 41, and stores the result's page as the last page.
        assertTrue(waitFor(this::top) instanceof MainDictionaryFragment);
        BackStackService backStack = BackStackService.getInstance();
        assertTrue(backStack.isSearchStack());
        assertEquals(30, backStack.getListPosition());
        // Row 30 is John 2:2, text 41; Genesis has 3 chapters and Psalms 2, so John 2 is page 6.
        assertEquals(41, backStack.getTextId());
        assertEquals(6, Settings.getInstance().getLastPage());

        // The activity already exists, so the cache is not reset, and reopening restores both the
        // query and the scroll position at row 30. That consumes the search back-stack flag.
        openSearch();
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 30);
        assertEquals("the", ((EditText) view(R.id.searchEditText)).getText().toString());
        assertFalse(backStack.isSearchStack());
    }

    @Test
    public void theRangesLimitTheBooks() {
        openSearch();
        search("day", 7);
        // The current book is the one of the last page read: Genesis.
        Settings.getInstance().setLastPage(0);
        RadioGroup types = view(R.id.searchTypeGroup);
        // The radio buttons after the first give 6, 1, 0 and 5 matches for "day", against 7 for
        // the first; the last one leaves Genesis 3:5 at row 4.
        int[] counts = {6, 1, 0, 5};
        for (int i = 0; i < counts.length; i++) {
            click(types.getChildAt(i + 1));
            int count = counts[i];
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        assertEquals("Genesis 3:5", title(4));
    }

    @Test
    public void theSwitchesMatchTheExactPhraseAndPartsOfWords() {
        openSearch();
        search("the darkness", 4);
        // The exact-phrase switch narrows "the darkness" from 4 verses to 3 and is stored in
        // Settings.
        click(view(R.id.exactPhraseSwitch));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(Settings.getInstance().isSearchExactPhrase());

        search("light", 5);
        // The partial switch raises "light" from 5 matches to 6, adding Psalms 1:2 at row 3, and
        // is likewise stored.
        click(view(R.id.partialSwitch));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Psalms 1:2", title(3));
        assertTrue(Settings.getInstance().isSearchPartial());
        search("thing?", 1);
    }

    private void openSearch() {
        // The activity is null only on the first call in a test, so the reset runs once per test.
        if (activity == null) {
            startApp();
            // The last search outlives a test here, unlike in a new process.
            SearchCache.getInstance().setText("");
            SearchCache.getInstance().setSearchType(SearchType.ALL);
        }
        open(SearchFragment.class);
        list = view(R.id.recyclerView);
    }

    private String title(int position) {
        // Scrolling before reading lets rowText reach rows far down the list.
        list.scrollToPosition(position);
        return rowText(list, position, R.id.titleTextView);
    }

    private void search(String text, int count) {
        EditText field = view(R.id.searchEditText);
        field.setText(text);
        // Setting the text alone does not run the search; the IME search action does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }
}
