/*
 * Chapter table service that totals the page count and builds a per-chapter concordance of
 * matching texts. getPagesCount prefers the count held in ChapterCache; otherwise it sums the num
 * column over all chapters and caches the sum. getWordSearchConcordance gets its WHERE condition
 * from WordDBService, which also fills the search result. It then joins chapters to texts and
 * counts the matches per chapter.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;

import io.reactivex.Observable;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.ChapterDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.service.db.dictionary.WordSearchResultCursor;

public class ChapterDBService extends BaseDBService<Chapter> {


    /**
     * Protected: instances come from DaoServiceFactory, which calls this DaoSession constructor
     * reflectively.
     */
    protected ChapterDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<Chapter, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getChapterDao();
    }

    public Observable<Integer> getPagesCountObservable() {
        return Observable.defer(() -> Observable.just(getPagesCount()));
    }

    public int getPagesCount() {
        int cachePagesCount = ChapterCache.getInstance().getPageCount();
        // A cached zero counts as no cache, so an empty total is queried again on each call.
        if (cachePagesCount > 0) {
            return cachePagesCount;
        }
        String sql = "SELECT SUM(" + ChapterDao.Properties.Num.columnName + ") FROM chapters";
        Cursor cursor = rawQuery(sql, new String[]{});
        int count = 0;
        // The cursor is null when rawQuery caught an error, and then the count stays 0 and nothing
        // is cached.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            ChapterCache.getInstance().setPageCount(count);
        }
        if (cursor != null) cursor.close();
        return count;
    }

    public WordSearchResultCursor getWordSearchConcordance(String[] words) {
        WordSearchResultCursor result = new WordSearchResultCursor();
        result.wordSearchResult = new WordSearchResult();

        String condition = new WordDBService().getWhereSearchConcordance(words, result.wordSearchResult);

        // A null condition returns the result with only wordSearchResult set and a null cursor.
        if (condition == null) return result;

        // Rows hold the title, the id and the match count per chapter, ordered by chapter id; the
        // condition is spliced into the SQL, so no parameters are bound.
        String sql = "SELECT c." + ChapterDao.Properties.Title.name + ", c." + ChapterDao.Properties.Id.columnName + ", COUNT(*) as count" +
                " FROM chapters as c" +
                " INNER JOIN texts as t ON" +
                " c." + TextDao.Properties.Id.columnName + "=t." + TextDao.Properties.Chapter_id.name +
                " WHERE " + condition + " GROUP BY c." + ChapterDao.Properties.Id.columnName + " ORDER BY c." + ChapterDao.Properties.Id.columnName;

        result.cursor = rawQuery(sql, null);
        return result;
    }

}
