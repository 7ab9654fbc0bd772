/*
 * Drives the dictionary mode of the app through its screens: first start, the letter list, word
 * search, and a word's page with its favorite, copy, share and zoom actions. It also covers verse
 * links inside a description and the favorites list. Most tests start the app and move between
 * MainDictionaryFragment, WordDictionaryFragment and FavoritesFragment by typing into the search
 * field or clicking rows. They wait on adapter counts because the lists fill after the action.
 * Favorites are kept in WordFavorites and saved to a preference as JSON keyed by letter id.
 * ReopenListener is shared with other tests to catch the ReopenBaseFragmentEvent sent when the app
 * moves to the Bible.
 */
package org.soldalio.newbible;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.fragment.dictionary.FavoritesFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.fragment.dictionary.WordDictionaryFragment;
import org.soldalio.newbible.service.db.DataBaseOpenHelper;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.Settings;

import java.io.File;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DictionaryTest extends AppTest {

    @Test
    public void firstStartCopiesTheDatabaseUpgradesAndShowsTheLetters() {
        startApp();
        File db = activity.getDatabasePath(DataBaseOpenHelper.getDbName());
        // A non-empty database file and a stored version of 2 show that the bundled database was
        // copied and then upgraded on first start.
        assertTrue(db.length() > 0);
        assertEquals(2, activity.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE).getInt("dbCurrentVer", 0));
        assertTrue(top() instanceof MainDictionaryFragment);
        RecyclerView letters = view(R.id.letterRecyclerView);
        // The bundled data has nine letters, and the letter adapter fills after start, so the test
        // waits for the count.
        waitFor(() -> letters.getAdapter().getItemCount() == 9);
        assertEquals("A", rowText(letters, 0, R.id.subChapterTextView));
    }

    @Test
    public void aLetterListsItsWordsAndTypingNarrowsThem() {
        startApp();
        RecyclerView letters = view(R.id.letterRecyclerView);
        waitFor(() -> letters.getAdapter().getItemCount() == 9);
        // Row 6 is the letter L. Picking it writes L into the search field, hides the letter
        // container and lists its four words, starting with Law.
        click(row(letters, 6).itemView);
        EditText search = view(R.id.searchAutoCompleteTextView);
        assertEquals("L", search.getText().toString());
        assertEquals(View.GONE, view(R.id.letterContainer).getVisibility());
        RecyclerView words = view(R.id.wordRecyclerView);
        waitFor(() -> words.getAdapter().getItemCount() == 4);
        assertEquals("Law", rowText(words, 0, R.id.nameTextView));

        // Typing narrows the list by prefix regardless of case: lig keeps two words.
        search.setText("lig");
        waitFor(() -> words.getAdapter().getItemCount() == 2);
        assertEquals("Light of the world", rowText(words, 1, R.id.nameTextView));

        // Accented letters match as typed: Élo finds only Élohim.
        search.setText("Élo");
        waitFor(() -> words.getAdapter().getItemCount() == 1);
        assertEquals("Élohim", rowText(words, 0, R.id.nameTextView));

        // A prefix with no words empties the list and shows the no-entries view instead.
        search.setText("lx");
        waitFor(() -> view(R.id.noEntriesView).getVisibility() == View.VISIBLE);
        assertEquals(0, words.getAdapter().getItemCount());
    }

    @Test
    public void aWordShowsItsDescriptionWithFavoriteCopyShareAndZoom() {
        startApp();
        openWord("Élohim");
        TextView description = view(R.id.descriptionTextView);
        assertTrue(description.getText().toString().startsWith("Élohim is the common Hebrew name"));

        // Favoriting is kept in WordFavorites and, as JSON mapping a letter id to a list of word
        // numbers, in the favorites preference. Letter 4, word 7 is therefore saved as "4":[7].
        click(view(R.id.favoriteWordView));
        // Élohim is word 7 under the letter E, whose id is 4.
        assertTrue(WordFavorites.instance().isInFavorites(4, 7));
        assertTrue(activity.getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference",
                Context.MODE_PRIVATE).getString("favorites", "").contains("\"4\":[7]"));

        // Copy and share both carry the whole description text, and copy also shows the success
        // toast.
        click(view(R.id.copyWordView));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(description.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.dictionary_copy_success), ShadowToast.getTextOfLatestToast());

        click(view(R.id.shareWordView));
        // Share starts a chooser that wraps the ACTION_SEND intent, so the send intent is read
        // from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(description.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        // Zoom enlarges the description at once and sets LARGE in Settings. The text_size
        // preference is checked only after a pause and resume, when the value is expected to have
        // been written.
        float normal = description.getTextSize();
        click(view(R.id.zoomOnWordView));
        assertTrue(description.getTextSize() > normal);
        assertEquals(Settings.ZoomSize.LARGE, Settings.getInstance().getWordZoomSize());
        pauseAndResume();
        assertEquals("LARGE", activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getString("text_size", ""));
    }

    @Test
    public void aVerseLinkOpensTheDialogWhoseReadButtonGoesToTheBible() {
        ReopenListener reopen = new ReopenListener();
        EventBus.getDefault().register(reopen);
        try {
            startApp();
            openWord("Faith");
            TextView description = view(R.id.descriptionTextView);
            // Faith's description holds a verse link. Putting the selection one character inside
            // the first URLSpan makes the screen open the verse dialog.
            Spannable text = (Spannable) description.getText();
            URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
            Selection.setSelection(text, text.getSpanStart(link) + 1);
            Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
            // The dialog shows the linked reference, John 3:16, with its single verse.
            assertEquals("John 3:16", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
            RecyclerView texts = dialog.findViewById(R.id.textRecyclerView);
            assertEquals(1, texts.getAdapter().getItemCount());

            // Read closes the dialog, turns to the John 3 page in Bible mode, sets the
            // need-to-back-mode flag and posts the reopen event.
            click(dialog.findViewById(R.id.readButton));
            assertFalse(dialog.isShowing());
            // Genesis has 3 chapters and Psalms 2, so John 3 is the eighth page.
            assertEquals(7, Settings.getInstance().getLastPage());
            assertTrue(Settings.getInstance().isBible());
            assertTrue(Settings.getInstance().isNeedToBackMode());
            assertNotNull(reopen.event);
        } finally {
            // Unregistering in finally keeps the listener off the shared EventBus even when an
            // assertion fails.
            EventBus.getDefault().unregister(reopen);
        }
    }

    @Test
    public void favoritesListFilterRemoveAndOpen() {
        startApp();
        // Three favorites across letters 7 and 1, so the favorites list should open with three
        // rows.
        WordFavorites.instance().selectWord(7, 11);
        WordFavorites.instance().selectWord(7, 13);
        WordFavorites.instance().selectWord(1, 1);
        click(view(R.id.favoritesIconContainer));
        assertTrue(waitFor(this::top) instanceof FavoritesFragment);
        RecyclerView words = view(R.id.wordsRecyclerView);
        waitFor(() -> words.getAdapter().getItemCount() == 3);

        EditText search = view(R.id.searchAutoCompleteTextView);
        search.setText("xy");
        waitFor(() -> view(R.id.noEntriesView).getVisibility() == View.VISIBLE);
        // The short idle lets the emptied list lay out, so that getChildCount shows no rows left
        // on screen.
        idle(100);
        assertEquals(0, words.getChildCount());
        search.setText("");
        waitFor(() -> words.getAdapter().getItemCount() == 3);
        // Typed fast: the search for "li" is still under way when "l" starts, and adds no rows.
        search.setText("li");
        search.setText("l");
        waitFor(() -> words.getAdapter().getItemCount() == 2);
        assertEquals("Light", rowText(words, 0, R.id.nameTextView));

        // After filtering by l, row 1 is word 13 of letter 7, and its star removes it from
        // favorites.
        click(row(words, 1).itemView.findViewById(R.id.favoritesImageView));
        assertFalse(WordFavorites.instance().isInFavorites(7, 13));

        // Tapping the remaining row opens that word's page.
        click(row(words, 0).itemView);
        assertTrue(waitFor(this::top) instanceof WordDictionaryFragment);
    }

    @Test
    public void favoritesKeptInTheOlderListFormAreReadUnderTheirLetters() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                "by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE);
        // The older form is a list of objects mapping a letter to a word number as text. restore
        // reads L as letter id 7 and rewrites the preference in the letter-id form.
        prefs.edit().putString("favorites", "[{\"L\":\"11\"}]").commit();
        WordFavorites.instance().restore();
        assertTrue(WordFavorites.instance().isInFavorites(7, 11));
        assertEquals("{\"7\":[11]}", prefs.getString("favorites", ""));
    }

    /**
     * Types the full name and waits until the first row shows exactly that name before clicking
     * it. It then waits for the word page and a non-empty description, which openWord's callers
     * read right away.
     */
    private void openWord(String name) {
        EditText search = view(R.id.searchAutoCompleteTextView);
        search.setText(name);
        RecyclerView words = view(R.id.wordRecyclerView);
        waitFor(() -> words.getAdapter().getItemCount() > 0 && name.equals(rowText(words, 0, R.id.nameTextView)));
        click(row(words, 0).itemView);
        waitFor(() -> top() instanceof WordDictionaryFragment
                && ((TextView) view(R.id.descriptionTextView)).getText().length() > 0);
    }

    /**
     * Keeps the last ReopenBaseFragmentEvent it receives, so tests can check that the event was
     * posted. It has to be registered on the default EventBus and unregistered afterwards.
     */
    public static class ReopenListener {
        ReopenBaseFragmentEvent event;

        @Subscribe
        public void onEvent(ReopenBaseFragmentEvent event) {
            this.event = event;
        }
    }
}
