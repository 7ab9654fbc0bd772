/*
 * Tests the notes screen through its visible widgets and its database service. Each test first
 * calls openNotes, which starts the app, stores the given notes through NoteDBService, opens
 * NotesListFragment and waits until the list shows one row per stored note. Adding, editing and
 * deleting go through AlertDialogs, which dialog() fetches as the latest shown dialog. Each test
 * then checks the list rows and, where data should change, what notes.readAll() returns. The notes
 * field is set only by openNotes, so any test that reads it must call openNotes first.
 */
package org.soldalio.newbible;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.fragment.NotesListFragment;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotesTest extends AppTest {

    /**
     * Set by openNotes; it stays null in any test that has not called openNotes.
     */
    private NoteDBService notes;

    /** Stores the notes (title, text pairs), opens the screen and waits for them to show. */
    private RecyclerView openNotes(String... titlesAndTexts) {
        startApp();
        notes = DaoServiceFactory.getInstance().getService(NoteDBService.class);
        // Arguments come in title, text pairs, so an odd count would make titlesAndTexts[i + 1]
        // throw ArrayIndexOutOfBoundsException; ("Grace", "Unearned favour", "Hope", "") stores
        // two notes, the second with empty text.
        for (int i = 0; i < titlesAndTexts.length; i += 2) {
            Note note = new Note();
            note.setTitle(titlesAndTexts[i]);
            note.setText(titlesAndTexts[i + 1]);
            notes.save(note);
        }
        open(NotesListFragment.class);
        RecyclerView list = view(R.id.recyclerView);
        // The expected row count is half the argument count, so a call with no arguments waits for
        // an empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == titlesAndTexts.length / 2);
        return list;
    }

    private AlertDialog dialog() {
        // waitFor hands back the supplier's value once it is non-null, so this blocks until some
        // dialog has been shown; the cast assumes the newest dialog is an androidx AlertDialog.
        return (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
    }

    @Test
    public void storedNotesShowAndTheGridChoiceIsSaved() {
        RecyclerView list = openNotes("Grace", "Unearned favour", "Hope", "");
        assertEquals("Unearned favour", rowText(list, 0, R.id.textTextView));
        assertEquals("Hope", rowText(list, 1, R.id.titleTextView));

        // The button switches the list to a two-column staggered grid and stores that choice as
        // false under "commonNotesList", whose default read here is true.
        click(activity.findViewById(R.id.listTypeButton));
        waitFor(() -> list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertFalse(activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getBoolean("commonNotesList", true));
    }

    @Test
    public void addButtonSavesANewNoteAndTheListReloads() {
        RecyclerView list = openNotes();
        click(view(R.id.addButton));
        AlertDialog dialog = dialog();
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // With both fields empty, Save starts disabled.
        assertFalse(save.isEnabled());

        ((EditText) dialog.findViewById(R.id.textEditText)).setText(" Pray for the church ");
        waitFor(save::isEnabled);
        click(save);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The text was entered with spaces around it; both the row and the stored note are
        // expected to hold it trimmed.
        assertEquals("Pray for the church", rowText(list, 0, R.id.textTextView));
        assertEquals("Pray for the church", notes.readAll().get(0).getText());
    }

    @Test
    public void saveStaysDisabledForBlankTitleAndText() {
        openNotes();
        click(view(R.id.addButton));
        AlertDialog dialog = dialog();
        EditText title = dialog.findViewById(R.id.titleEditText);
        ((EditText) dialog.findViewById(R.id.textEditText)).setText(" \n ");
        title.setText("   ");
        // The test needs Save to stay disabled, and waitFor cannot show that something never
        // happens, so it idles for a fixed time and then asserts.
        idle(100);
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(save.isEnabled());

        // A single non-blank character in the title is enough to enable Save, even though the text
        // is still blank.
        title.setText("a");
        waitFor(save::isEnabled);
    }

    @Test
    public void tapEditsANoteAndLongPressDeletesItAfterAsking() {
        RecyclerView list = openNotes("Grace", "Unearned favour");
        click(row(list, 0).itemView);
        AlertDialog edit = dialog();
        EditText title = edit.findViewById(R.id.titleEditText);
        assertEquals("Grace", title.getText().toString());
        title.setText("Mercy");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Mercy".equals(rowText(list, 0, R.id.titleTextView)));
        // Still one note after the title change, so editing updates the stored note in place
        // rather than adding a copy.
        assertEquals(1, notes.readAll().size());

        // A long press does not delete at once; it opens a confirmation whose message must be
        // dialog_delete_item_message, and only its positive button removes the note.
        row(list, 0).itemView.performLongClick();
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.dialog_delete_item_message),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(notes.readAll().isEmpty());
    }

    @Test
    public void searchFiltersByTitleOrText() {
        RecyclerView list = openNotes("Grace", "Unearned favour", "Hope", "Grace to come", "Faith", "Trust");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // "grace" in lower case matches the title "Grace" and the text "Grace to come", so 2 of
        // the 3 notes stay; "Hope" is still at row 1, which shows the filter keeps the stored
        // order.
        search.setQuery("grace", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hope", rowText(list, 1, R.id.titleTextView));
    }
}
