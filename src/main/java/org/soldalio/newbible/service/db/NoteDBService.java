/*
 * Binds the generic BaseDBService operations to the notes DAO, with no queries of its own.
 */
package org.soldalio.newbible.service.db;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Note;

/**
 * Common notes (table notes).
 */
public class NoteDBService extends BaseDBService<Note> {

    /**
     * Protected, so outside this package only subclasses can construct it.
     */
    protected NoteDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<Note, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getNoteDao();
    }
}
