/*
 * Maps Folder objects to the folders table for greenDAO, binding entity fields into statements and
 * rebuilding entities from cursor rows. The column order in createTable, the Properties ordinals,
 * the 1-based bind slots and the cursor offsets must agree. The boolean fixed is stored as an
 * INTEGER, 1 for true and 0 for false, and server_id is a nullable Long.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Folder;

/**
 * DAO for table "folders".
 */
public class FolderDao extends AbstractDao<Folder, Long> {

    public static final String TABLENAME = "folders";

    /**
     * Properties of entity Folder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * server_id is a boxed Long, so its column allows NULL and both binding and reading check
         * for it.
         */
        public final static Property Server_id = new Property(1, Long.class, "server_id", false, "server_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * fixed is a primitive boolean held in an INTEGER NOT NULL column.
         */
        public final static Property Fixed = new Property(3, boolean.class, "fixed", false, "fixed");
    }

    public FolderDao(DaoConfig config) {
        super(config);
    }

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Binding and reading go by position and not by column name, so this column order must
        // match the ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"folders\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"server_id\" INTEGER," + // 1: server_id
                "\"name\" TEXT," + // 2: name
                "\"fixed\" INTEGER NOT NULL );"); // 3: fixed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folders\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Clearing first makes each skipped null field bind as SQL NULL. For example a folder with
        // id null, server_id null, name "Inbox" and fixed true binds only slot 3 = "Inbox" and
        // slot 4 = 1.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(2, server_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.isFixed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        Folder entity = new Folder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull check keeps a NULL server_id null in the entity and not 0.
        entity.setServer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setFixed(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // Sets the key SQLite assigned, so the entity carries its _id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Folder entity) {
        // A null entity yields a null key here, while hasKey below requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Folder entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
