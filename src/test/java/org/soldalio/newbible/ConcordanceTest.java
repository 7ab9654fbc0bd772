/*
 * Robolectric tests of the concordance. Each test starts the app in the stored concordance mode,
 * types a query and opens the first word. It then walks to the word's chapter list and a chapter's
 * verses. The checks cover row texts, the marked word, copying through select-all, the return row
 * and the multi-word query.
 */
package org.soldalio.newbible;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.soldalio.newbible.fragment.dictionary.ChapterWordsListFragment;
import org.soldalio.newbible.fragment.dictionary.ChaptersListFragment;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConcordanceTest extends AppTest {

    /** The concordance has no menu entry; it starts from the stored mode. */
    private void startConcordance() throws Exception {
        // Stores concordance mode with page 0 and starts the app, as a later launch would find
        // them.
        startIn(Settings.AppMode.CONCORDANCE, 0);
    }

    /**
     * Types the query and waits until the word list has at least one row; waitFor polls up to 250
     * times with 20 ms idles, about 5 s.
     */
    private RecyclerView search(String text) {
        EditText search = view(R.id.searchAutoCompleteTextView);
        search.setText(text);
        RecyclerView words = view(R.id.wordRecyclerView);
        waitFor(() -> words.getAdapter().getItemCount() > 0);
        return words;
    }

    @Test
    public void aWordListsItsChaptersThenItsVersesWithCopy() throws Exception {
        startConcordance();
        RecyclerView words = search("god");
        // The number in brackets after the word is checked literally as 24.
        assertEquals("God (24)", rowText(words, 0, R.id.nameTextView));

        click(row(words, 0).itemView);
        assertTrue(waitFor(this::top) instanceof ChaptersListFragment);
        RecyclerView chapters = view(R.id.recyclerView);
        // Three rows are expected: row 0, which the second test reads as a header, then one row
        // for each book.
        waitFor(() -> chapters.getAdapter().getItemCount() == 3);
        assertEquals("Genesis | 13", texts(row(chapters, 1).itemView));
        assertEquals("John | 6", texts(row(chapters, 2).itemView));

        click(row(chapters, 1).itemView);
        assertTrue(waitFor(this::top) instanceof ChapterWordsListFragment);
        RecyclerView verses = view(R.id.recyclerView);
        // Row 0 and the return row at position 1 come first, then 13 verses, matching the "Genesis
        // | 13" row above.
        waitFor(() -> verses.getAdapter().getItemCount() == 2 + 13);
        assertEquals(activity.getString(R.string.chapter_list_return_back), texts(row(verses, 1).itemView));
        TextView verse = row(verses, 2).itemView.findViewById(R.id.textTextView);
        assertEquals("Genesis 1:1 In the beginning God created the heaven and the earth.", verse.getText().toString());
        Spanned marked = (Spanned) verse.getText();
        // The first colour span must cover exactly the searched word inside the verse.
        ForegroundColorSpan mark = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals("God", marked.subSequence(marked.getSpanStart(mark), marked.getSpanEnd(mark)).toString());

        // The select-all box is looked up only after this first copy click. After the box is
        // checked, the second click fills the clipboard with both checked verses.
        click(view(R.id.copyTextView));
        CheckBox selectAll = view(R.id.selectAllCheckBox);
        selectAll.setChecked(true);
        idle(100);
        click(view(R.id.copyTextView));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("In the beginning God created the heaven and the earth."));
        assertTrue(copied, copied.contains("And God blessed the seventh day"));

        // Position 1 is the return row, and clicking it goes back to the chapter list.
        click(row(verses, 1).itemView);
        assertTrue(waitFor(this::top) instanceof ChaptersListFragment);
    }

    @Test
    public void severalWordsGiveTheComplexSearch() throws Exception {
        startConcordance();
        RecyclerView words = search("light word zeal");
        // A query of several words gives one quoted row instead of a single word.
        assertEquals("\"light word zeal\"", rowText(words, 0, R.id.nameTextView));

        click(row(words, 0).itemView);
        assertTrue(waitFor(this::top) instanceof ChaptersListFragment);
        RecyclerView chapters = view(R.id.recyclerView);
        waitFor(() -> chapters.getAdapter().getItemCount() == 3);
        String header = texts(row(chapters, 0).itemView);
        assertTrue(header, header.contains("Light, Word") && header.contains("zeal"));
        assertEquals("Genesis | 3", texts(row(chapters, 1).itemView));

        click(row(chapters, 1).itemView);
        assertTrue(waitFor(this::top) instanceof ChapterWordsListFragment);
        RecyclerView verses = view(R.id.recyclerView);
        // Two leading rows plus 3 verses, matching the "Genesis | 3" row.
        waitFor(() -> verses.getAdapter().getItemCount() == 2 + 3);
        String first = texts(row(verses, 2).itemView);
        assertTrue(first, first.startsWith("Genesis 1:3 And God said, Let there be light"));
    }
}
