/*
 * Exercises the daily-verse screen end to end under Robolectric. Each test calls openList, which
 * starts the app, opens DailyVerseFragment and waits for three rows, then acts on the row views.
 * The tests check the screen, the clipboard, started intents, the back stack, Settings or the
 * database. The stored helper reads rows back through the daily-verse database service, so edits
 * made on screen can be compared with what was saved. GENESIS is the text the first row should
 * share and copy.
 */
package org.soldalio.newbible;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.util.Settings;

import java.util.ArrayList;
import java.util.List;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyVerseTest extends AppTest {

    /**
     * Expected share and copy text for row 0: the reference, a line break, then the verse. This is
     * the same shape as the chapter || newline || ntext column built in the edit test.
     */
    private static final String GENESIS = "Genesis 1:1\nIn the beginning God created the heaven and the earth.";

    @Test
    public void theListShowsTitleVerseAndReference() {
        RecyclerView list = openList();
        // Row 2 is brought into view first so that its row views can be read.
        list.scrollToPosition(2);
        assertEquals("God so loved the world", rowText(list, 2, R.id.titleTextView));
        assertTrue(rowText(list, 2, R.id.textTextView).startsWith("For God so loved the world, that"));
        assertEquals("John 3:16", rowText(list, 2, R.id.chapterTextView));
    }

    @Test
    public void shareAndCopyGiveTheVerseWithItsReference() {
        RecyclerView list = openList();
        click(row(list, 0).itemView.findViewById(R.id.shareView));
        // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT, so
        // that extra is unwrapped before the action and text are checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(GENESIS, send.getStringExtra(Intent.EXTRA_TEXT));

        click(row(list, 0).itemView.findViewById(R.id.copyView));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the same reference-plus-verse text as share on the primary clip.
        assertEquals(GENESIS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editUpdateAndDeleteChangeTheStoredVerses() {
        RecyclerView list = openList();
        click(row(list, 0).itemView.findViewById(R.id.editView));
        // The edit dialog's custom view holds the title field as its first child. Setting it to
        // Morning and pressing the positive button should rename row 0 at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("Morning");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Morning", rowText(list, 0, R.id.titleTextView));

        click(row(list, 1).itemView.findViewById(R.id.updateView));
        // Update replaces the verse without blocking, so the test waits until row 1 no longer
        // shows its starting reference, Psalms 1:6, rather than assuming which verse comes next.
        waitFor(() -> !"Psalms 1:6".equals(rowText(list, 1, R.id.chapterTextView)));
        // Built in the same reference, newline, verse shape as the SQL below, so it can be
        // compared with the stored row.
        String newVerse = rowText(list, 1, R.id.chapterTextView) + "\n" + rowText(list, 1, R.id.textTextView);

        click(row(list, 2).itemView.findViewById(R.id.deleteView));
        assertEquals(2, list.getAdapter().getItemCount());
        // stored flattens two columns per row: indexes 0 and 1 are the first row's title and text,
        // 2 and 3 the second row's. Four values therefore mean exactly two rows remain, with the
        // deleted third row (John 3:16) gone.
        List<String> stored = stored("SELECT d.title, d.chapter || '\n' || t.ntext FROM daily_verses d"
                + " JOIN texts t ON t._id = d.text_id ORDER BY d._id");
        assertEquals("Morning", stored.get(0));
        assertEquals("The way of the righteous", stored.get(2));
        assertEquals(newVerse, stored.get(3));
        assertEquals(4, stored.size());
    }

    @Test
    public void openingAVerseRecordsTheWayBackAndReopensTheBible() {
        DictionaryTest.ReopenListener reopen = new DictionaryTest.ReopenListener();
        EventBus.getDefault().register(reopen);
        try {
            RecyclerView list = openList();
            list.scrollToPosition(2);
            // Tapping the John 3:16 row should do four things: record a daily-verse back stack
            // with list position 2 and text id 49, move the last page to John 3, switch to Bible
            // mode, and post the event the listener catches.
            click(row(list, 2).itemView);
            BackStackService backStack = BackStackService.getInstance();
            assertTrue(backStack.isDailyVerseStack());
            assertEquals(2, backStack.getListPosition());
            assertEquals(49, backStack.getTextId());
            // Genesis has 3 chapters and Psalms 2, so John 3 is the eighth page.
            assertEquals(7, Settings.getInstance().getLastPage());
            assertTrue(Settings.getInstance().isBible());
            assertNotNull(reopen.event);
        } finally {
            // Unregistering in finally keeps the listener off the shared default EventBus even
            // when an assertion fails.
            EventBus.getDefault().unregister(reopen);
        }
    }

    /**
     * Waits for an adapter to be attached and to hold all three stored verses. The null check
     * covers the moment before any adapter is set.
     */
    private RecyclerView openList() {
        startApp();
        open(DailyVerseFragment.class);
        RecyclerView list = view(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The columns of each row the query gives, one after another. */
    private static List<String> stored(String sql) {
        Cursor cursor = DaoServiceFactory.getInstance().getService(DailyVerseDBService.class).rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        for (boolean more = cursor.getCount() > 0; more; more = cursor.moveToNext()) {
            // Each column of the current row is appended in order, so a two-column query yields
            // title, text, title, text, and so on.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.add(cursor.getString(i));
            }
        }
        // The cursor is closed here because only the copied strings leave the method.
        cursor.close();
        return values;
    }
}
