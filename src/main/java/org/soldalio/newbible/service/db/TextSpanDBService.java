package org.soldalio.newbible.service.db;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextSpanDao;
import org.soldalio.newbible.dao.model.TextSpan;

/**
 * Marks on parts of verses. Like verse marks, a span with folder id -1 is in no folder and is not
 * a favorite.
 */
public class TextSpanDBService extends BaseDBService<TextSpan> {

    private static final long NO_FOLDER = -1L;

    protected TextSpanDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<TextSpan, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getTextSpanDao();
    }

    /**
     * All spans on one chapter of a book, in any folder.
     */
    public List<TextSpan> readByChapterIdAndChapterNum(long chapterId, int chapterNum) {
        return query(TextSpanDao.Properties.Chapter_id.eq(chapterId),
                TextSpanDao.Properties.Chapter_num.eq(chapterNum));
    }

    /**
     * Spans in a folder, in the given book.
     */
    public List<TextSpan> getBookModels(long bookId) {
        return query(TextSpanDao.Properties.Chapter_id.eq(bookId),
                TextSpanDao.Properties.Folder_id.notEq(NO_FOLDER));
    }

    public List<TextSpan> getFolderModels(long folderId) {
        return query(TextSpanDao.Properties.Folder_id.eq(folderId));
    }

    public List<TextSpan> loadAllFavorites() {
        return query(TextSpanDao.Properties.Folder_id.notEq(NO_FOLDER));
    }

    /**
     * All conditions must hold. On error the list is empty.
     */
    private List<TextSpan> query(WhereCondition condition, WhereCondition... more) {
        try {
            return getDaoObject(getSession()).queryBuilder().where(condition, more).list();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            return new ArrayList<>();
        }
    }
}
