/*
 * Binds the generic BaseDBService operations to the daily verse DAO of the given session, adding
 * nothing of its own.
 */
package org.soldalio.newbible.service.db;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * The stored daily verses (table daily_verses).
 */
public class DailyVerseDBService extends BaseDBService<DailyVerse> {

    protected DailyVerseDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<DailyVerse, Long> getDaoObject(DaoSession daoSession) {
        // The DAO comes from the session passed in, as FolderDBService calls this with
        // getSession().
        return daoSession.getDailyVerseDao();
    }
}
