/*
 * Maps Chapter objects to rows of the chapters table for greenDAO. bindValues writes an entity
 * into a statement and readEntity fills one from a cursor. The Properties ordinals, the column
 * order in the DDL, the 1-based bind slots and the cursor offsets must all line up: column n is
 * bound at slot n+1 and read at offset+n. An entity inserted with a null id gets its key from
 * SQLite through updateKeyAfterInsert.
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
import org.soldalio.newbible.dao.model.Chapter;

/**
 * DAO for table "chapters".
 */
public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "chapters";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps the field id to the column _id. Each ordinal is the
         * column's position within this entity's part of a cursor row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Ntitle = new Property(2, String.class, "ntitle", false, "ntitle");
        /**
         * num and mode are primitive ints, so their columns are NOT NULL and both are bound and
         * read with no null check.
         */
        public final static Property Num = new Property(3, int.class, "num", false, "num");
        public final static Property Mode = new Property(4, int.class, "mode", false, "mode");
    }

    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chapters\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"ntitle\" TEXT," + // 2: ntitle
                "\"num\" INTEGER NOT NULL ," + // 3: num
                "\"mode\" INTEGER NOT NULL );"); // 4: mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapters\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Clearing first means any slot whose field is null, and so skipped below, is written as
        // SQL NULL and not as a value from an earlier binding of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A new entity leaves slot 1 NULL, which makes SQLite assign the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String ntitle = entity.getNtitle();
        if (ntitle != null) {
            stmt.bindString(3, ntitle);
        }
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getMode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        Chapter entity = new Chapter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getInt(offset + 3));
        entity.setMode(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // With an INTEGER PRIMARY KEY the SQLite row id is the _id value, so copying it back gives
        // the entity its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chapter entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
