/*
 * Tests the favorites screen, which groups bookmarks and marked spans by folder or by book. start
 * opens the app, waits for the chapter cache and saves a second folder, Study, next to General
 * with id 0. bookmark and span then write marks directly through the DAO services, so each test
 * sets its data before opening FoldersListFragment. openList waits for a row count; openRow clicks
 * a row and waits for the entries screen, which is told apart by having arguments. Several tests
 * also check the Settings and BackStackService values the screen updates.
 */
package org.soldalio.newbible;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoldersListTest extends AppTest {

    /**
     * Folder ids: General is 0, and Study is saved by start with server id 5.
     */
    private static final long GENERAL = 0;
    private static final long STUDY = 5;

    private void start() {
        startApp();
        waitFor(() -> ChapterCache.getInstance().getChapterList());
        Folder study = new Folder();
        study.setServer_id(STUDY);
        study.setName("Study");
        service(FolderDBService.class).save(study);
    }

    /**
     * Bookmarks a verse by setting bookmark to 1 and the folder id on its stored text row, then
     * saving it back.
     */
    private void bookmark(long textId, long folderId) {
        Text text = service(TextDBService.class).readById(textId);
        text.setBookmark(1);
        text.setBookmark_folder_id(folderId);
        service(TextDBService.class).save(text);
    }

    /**
     * Saves a span of the given type over a verse. Chapter id and number are copied from the text
     * so the span is listed with its chapter. End 9 bounds the span, matching the nine-character
     * excerpt Blessed i seen in an entry.
     */
    private void span(long textId, ActionType type, long folderId, String note) {
        Text text = service(TextDBService.class).readById(textId);
        TextSpan span = new TextSpan();
        span.setText_id(textId);
        span.setChapter_id(text.getChapter_id());
        span.setChapter_num(text.getChapter_num());
        span.setEnd(9);
        span.setActionType(type);
        span.setFolder_id(folderId);
        span.setText(note);
        service(TextSpanDBService.class).save(span);
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private RecyclerView openList(int rows) {
        open(FoldersListFragment.class);
        RecyclerView list = view(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * After the click, waits until the top fragment has arguments, which marks the entries screen
     * rather than the folder list, then waits for its row count.
     */
    private RecyclerView openRow(RecyclerView list, int position, int rows) {
        click(row(list, position).itemView);
        waitFor(() -> top().getArguments() != null);
        RecyclerView entries = view(R.id.recyclerView);
        waitFor(() -> entries.getAdapter().getItemCount() == rows);
        return entries;
    }

    @Test
    public void foldersAndBooksShowTheirCountsAndTheChoiceIsKept() {
        start();
        bookmark(49, GENERAL);
        span(22, ActionType.HIGHLIGHT, GENERAL, null);
        bookmark(4, STUDY);
        span(4, ActionType.NOTE, STUDY, "Light");
        // Three rows: General, a divider, then Study. Each folder counts bookmarks plus spans.
        // General has text 49 and a highlight on 22, and Study a bookmark and a note on 4, giving
        // 2 and 2 and a total of 4.
        RecyclerView list = openList(3);
        assertEquals("General | 2", texts(row(list, 0).itemView));
        assertEquals(R.id.divider, row(list, 1).itemView.getId());
        assertEquals("Study | 2", texts(row(list, 2).itemView));
        assertEquals("All marks · 4", texts(view(R.id.allTextView)));

        // The list-type action groups by book: Genesis 2 (both marks on 4), then a middle row,
        // then John 1 (text 49). The choice is saved as favoritesBookList.
        toolbar().getMenu().performIdentifierAction(R.id.listTypeButton, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "John | 1".equals(texts(row(list, 2).itemView)));
        assertEquals("Genesis | 2", texts(row(list, 0).itemView));
        assertTrue(activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getBoolean("favoritesBookList", false));
    }

    @Test
    public void aFolderListsItsMarksSortedAndFilteredByContentType() {
        start();
        bookmark(49, GENERAL);
        span(22, ActionType.HIGHLIGHT, GENERAL, null);
        span(4, ActionType.NOTE, GENERAL, "Light first");
        bookmark(5, STUDY);
        // With the Old Testament filter, text 49 (John) drops out and the General folder shows two
        // entries: the Genesis note first, then the Psalms highlight. Study's bookmark on 5
        // belongs to another folder.
        Settings.getInstance().setContentTypeFilter(ContentTypeFilter.OLD_TESTAMENT);
        RecyclerView entries = openRow(openList(3), 0, 2);
        assertEquals("Genesis 1:3 · Note | Light first", texts(row(entries, 0).itemView));
        assertEquals("Psalms 1:1 · Highlight | Blessed i", texts(row(entries, 1).itemView));
        assertEquals("General", toolbar().getTitle().toString());
    }

    @Test
    public void thePopupRenamesFixesAndDeletesAFolder() {
        start();
        bookmark(49, GENERAL);
        bookmark(4, STUDY);
        span(22, ActionType.NOTE, STUDY, "Way");
        // Study is made the last folder so that the delete below can be seen moving it back to
        // General.
        Settings.getInstance().setLastFolder(STUDY);
        RecyclerView list = openList(3);

        // The popup opened from moreView is read as the application's latest popup window and is
        // used again for the later actions.
        click(row(list, 2).itemView.findViewById(R.id.moreView));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.renameView));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Psalms");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Renaming Study to Psalms keeps its count of 2: the bookmark on 4 and the note on 22.
        waitFor(() -> "Psalms | 2".equals(texts(row(list, 2).itemView)));

        click(row(list, 2).itemView.findViewById(R.id.moreView));
        // After fix the list shrinks to two rows, with the renamed folder second.
        click(popup.getContentView().findViewById(R.id.fixView));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Psalms | 2", texts(row(list, 1).itemView));

        click(row(list, 1).itemView.findViewById(R.id.moreView));
        click(popup.getContentView().findViewById(R.id.deleteView));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete clears the folder's name, its bookmarks and its spans, and sets
        // the last folder back to General.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("", service(FolderDBService.class).getName(STUDY));
        assertEquals(0, service(TextDBService.class).readById(4).getBookmark());
        assertTrue(service(TextSpanDBService.class).getFolderModels(STUDY).isEmpty());
        assertEquals(GENERAL, Settings.getInstance().getLastFolder());
    }

    @Test
    public void openingAMarkRecordsTheFavoritesBackStackAndThePage() {
        DictionaryTest.ReopenListener reopen = new DictionaryTest.ReopenListener();
        EventBus.getDefault().register(reopen);
        try {
            start();
            bookmark(49, GENERAL);
            span(46, ActionType.HIGHLIGHT, GENERAL, null);
            // In book view only John has marks, so there is one row, and its entries are the
            // bookmark on 49 and the highlight on 46.
            Settings.getInstance().setFavoritesBookList(true);
            RecyclerView entries = openRow(openList(1), 0, 2);
            Fragment entriesScreen = top();
            // Opening entry 1 should record a favorites back stack with list position 1, text 49
            // and slider model 3, then jump to the John 3 page.
            click(row(entries, 1).itemView);
            BackStackService backStack = BackStackService.getInstance();
            assertTrue(backStack.isFavoritesStack());
            assertEquals(1, backStack.getListPosition());
            assertEquals(49, backStack.getTextId());
            assertEquals(3, backStack.getSliderModelId());
            // Genesis has 3 chapters and Psalms 2, so John 3 is the eighth page.
            assertEquals(7, Settings.getInstance().getLastPage());
            assertTrue(Settings.getInstance().isBible());
            assertNotNull(reopen.event);

            // Back from that page opens the folders again, which return to the same list.
            activity.openFragment(FoldersListFragment.class, true, null);
            // Returning must build a new entries screen, not the one kept above, and leave the
            // favorites-stack flag cleared.
            waitFor(() -> top() != entriesScreen && top().getArguments() != null && !backStack.isFavoritesStack());
            RecyclerView reopened = view(R.id.recyclerView);
            waitFor(() -> reopened.getAdapter().getItemCount() == 2);
        } finally {
            EventBus.getDefault().unregister(reopen);
        }
    }
}
