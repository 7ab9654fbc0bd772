package org.soldalio.newbible.service.db;

import android.database.sqlite.SQLiteDatabase;

import org.soldalio.newbible.dao.db.DaoMaster;

/**
 * DaoMaster over the prebuilt database that DataBaseOpenHelper has already copied and opened. The
 * file brings its own tables, so nothing is created or upgraded here. A database that is missing
 * or closed fails at once, so DaoServiceFactory keeps no session instead of one that cannot query.
 */
public class CustomDaoMaster extends DaoMaster {

    public CustomDaoMaster(SQLiteDatabase db) {
        super(checkOpen(db));
    }

    private static SQLiteDatabase checkOpen(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("The database is not open");
        }
        return db;
    }
}
