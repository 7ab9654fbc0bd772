/*
 * Maps DailyVerse objects to the daily_verses table for greenDAO, writing entities into statements
 * in bindValues and reading them back from cursor rows in readEntity. The column order in the DDL,
 * the Properties ordinals, the bind slots (ordinal plus one) and the cursor offsets (offset plus
 * ordinal) must stay in step. Apart from the key, only text_id is NOT NULL; title, text and
 * chapter may be null and are stored as SQL NULL.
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
import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * DAO for table "daily_verses".
 */
public class DailyVerseDao extends AbstractDao<DailyVerse, Long> {

    public static final String TABLENAME = "daily_verses";

    /**
     * Properties of entity DailyVerse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * text_id is a primitive long, so the entity always has a value for it and its column is
         * NOT NULL.
         */
        public final static Property Text_id = new Property(1, long.class, "text_id", false, "text_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Text = new Property(3, String.class, "text", false, "text");
        public final static Property Chapter = new Property(4, String.class, "chapter", false, "chapter");
    }

    public DailyVerseDao(DaoConfig config) {
        super(config);
    }

    public DailyVerseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"daily_verses\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"text_id\" INTEGER NOT NULL ," + // 1: text_id
                "\"title\" TEXT," + // 2: title
                "\"text\" TEXT," + // 3: text
                "\"chapter\" TEXT);"); // 4: chapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"daily_verses\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyVerse entity) {
        // Clearing first leaves every skipped slot as SQL NULL. For example id null, text_id 42,
        // title "T", text null and chapter "3" bind 42 to slot 2, "T" to slot 3 and "3" to slot 5,
        // while slots 1 and 4 stay NULL and SQLite assigns the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no check because the field is primitive and the column is NOT NULL.
        stmt.bindLong(2, entity.getText_id());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }

        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(5, chapter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyVerse entity) {
        // Adapts the Android statement to greenDAO's DatabaseStatement so a single routine does
        // the binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailyVerse readEntity(Cursor cursor, int offset) {
        DailyVerse entity = new DailyVerse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailyVerse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read with no isNull check because the schema forbids NULL in text_id.
        entity.setText_id(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DailyVerse entity, long rowId) {
        // Copies the row id assigned by SQLite into the entity, so after insert getId() returns
        // the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyVerse entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyVerse entity) {
        // Needs a non-null entity. A DailyVerse with a null id counts as having no key, as before
        // its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
