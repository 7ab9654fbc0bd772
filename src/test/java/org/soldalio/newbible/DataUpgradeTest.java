/*
 * Checks three data paths. The first re-initialises the database after its stored version is set
 * back to 1; the second looks up words with a trailing space; the third parses bible: verse links
 * with UrlUtil. The upgrade test saves a bookmark and a note through the DAO services first, then
 * rewinds dbCurrentVer and runs DaoServiceFactory.init again. Its assertions show both that the
 * version moves to 2 and that those user rows survive.
 */
package org.soldalio.newbible;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.UrlUtil;
import org.soldalio.newbible.model.dictionary.Link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataUpgradeTest extends AppTest {

    @Test
    public void anUpgradeFromVersionOneCopiesTheDatabaseAgainAndKeepsTheUserData() {
        Context context = RuntimeEnvironment.getApplication();
        TextDBService texts = DaoServiceFactory.getInstance().getService(TextDBService.class);
        Text verse = texts.readById(2);
        verse.setBookmark(1);
        verse.setBookmark_folder_id(0);
        texts.save(verse);
        TextSpan span = new TextSpan();
        span.setText_id(2L);
        span.setChapter_id(1);
        span.setChapter_num(1);
        span.setActionType(ActionType.NOTE);
        span.setFolder_id(0L);
        span.setText("a note");
        DaoServiceFactory.getInstance().getService(TextSpanDBService.class).save(span);

        // Setting the stored version to 1 makes the following init take the upgrade path. The
        // bookmark and note saved above are what it must carry over.
        context.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE).edit().putInt("dbCurrentVer", 1).commit();
        DaoServiceFactory.getInstance().init(context);

        assertEquals(2, context.getSharedPreferences("DataBase_preference", Context.MODE_PRIVATE).getInt("dbCurrentVer", 0));
        // Text 2 still bookmarked, and the note still found under chapter id 1, number 1, show
        // that the user data came through.
        assertEquals(1, DaoServiceFactory.getInstance().getService(TextDBService.class).readById(2).getBookmark());
        TextSpan restored = DaoServiceFactory.getInstance().getService(TextSpanDBService.class).readByChapterIdAndChapterNum(1, 1).get(0);
        assertEquals("a note", restored.getText());
    }

    @Test
    public void aTrailingSpaceAsksForTheWholeWord() {
        // The letters load on their own thread at the start; a cache left by an earlier test is
        // replaced then.
        idle(300);
        // Waiting on the word zoom size, then on the first lookup, lets the start-up loading
        // finish before any count is compared.
        waitFor(() -> Settings.getInstance().getWordZoomSize() != null);
        WordDBService words = new WordDBService();
        waitFor(() -> count(words.getAllWordModels(7, "lov")) == 1);
        // A trailing space limits matches to whole words: lov matches one entry by prefix but none
        // with a space, while light with a space matches two.
        assertEquals(0, count(words.getAllWordModels(7, "lov ")));
        assertEquals(2, count(words.getAllWordModels(7, "light ")));
    }

    /**
     * Returns -1 for a null cursor, so a missing result fails the equality checks instead of
     * throwing. Otherwise it reads the count and closes the cursor.
     */
    private static int count(Cursor cursor) {
        if (cursor == null) {
            return -1;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void verseLinksAreReadFromTheirAddress() {
        // The part after bible: is book/chapter/positions. Ranges expand, so 1-3,5 becomes 1, 2,
        // 3, 5, while the reference text keeps the compact form. Another scheme, or an address
        // with no positions part, gives null.
        Link link = UrlUtil.getBibleUrlModel("bible:Genesis/1/1-3,5");
        assertEquals("Genesis", link.getChapter());
        assertEquals(1, link.getChapterNum());
        assertArrayEquals(new int[]{1, 2, 3, 5}, link.getPositions());
        assertEquals("Genesis 1:1-3,5", link.getReferenceText());
        assertNull(UrlUtil.getBibleUrlModel("http://example.org/Genesis/1/1"));
        assertNull(UrlUtil.getBibleUrlModel("bible:Genesis/1"));
    }
}
