/*
 * Maps TextSpan objects to the text_spans table for the greenDAO base class. Each row stores
 * chapter_id and chapter_num, a start and an end, an ActionType, nullable text_id, folder_id and
 * text fields, and a date. bindValues and readEntity move the ten fields between entity and
 * columns in one order, passing the ActionType enum through a converter held in a field so that it
 * is stored as a string. createTable adds a composite index on chapter_id and chapter_num.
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
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;

/**
 * DAO for table "text_spans".
 */
public class TextSpanDao extends AbstractDao<TextSpan, Long> {

    public static final String TABLENAME = "text_spans";

    /**
     * Properties of entity TextSpan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal k is cursor column offset + k and bind slot k + 1; Text_id and Folder_id are
         * boxed Long because their columns accept NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text_id = new Property(1, Long.class, "text_id", false, "text_id");
        public final static Property Chapter_id = new Property(2, long.class, "chapter_id", false, "chapter_id");
        public final static Property Chapter_num = new Property(3, int.class, "chapter_num", false, "chapter_num");
        public final static Property Start = new Property(4, int.class, "start", false, "start");
        public final static Property End = new Property(5, int.class, "end", false, "end");
        /**
         * The column holds the converter's string form, which is why the type is String.class
         * rather than the enum.
         */
        public final static Property ActionType = new Property(6, String.class, "actionType", false, "actionType");
        public final static Property Folder_id = new Property(7, Long.class, "folder_id", false, "folder_id");
        public final static Property Text = new Property(8, String.class, "text", false, "text");
        public final static Property Date = new Property(9, long.class, "date", false, "date");
    }

    /**
     * One converter per DAO, used in both directions: enum to string in bindValues, and string to
     * enum in readEntity.
     */
    private final TextSpan.ActionTypeConverter actionTypeConverter = new TextSpan.ActionTypeConverter();

    public TextSpanDao(DaoConfig config) {
        super(config);
    }

    public TextSpanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to the table and the index alike.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted, which lets the SQL keyword end serve as a column name. The
        // nullable columns are text_id, actionType, folder_id and text, and the index on
        // chapter_id then chapter_num serves lookups by chapter.
        db.execSQL("CREATE TABLE " + constraint + "\"text_spans\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"text_id\" INTEGER," + // 1: text_id
                "\"chapter_id\" INTEGER NOT NULL ," + // 2: chapter_id
                "\"chapter_num\" INTEGER NOT NULL ," + // 3: chapter_num
                "\"start\" INTEGER NOT NULL ," + // 4: start
                "\"end\" INTEGER NOT NULL ," + // 5: end
                "\"actionType\" TEXT," + // 6: actionType
                "\"folder_id\" INTEGER," + // 7: folder_id
                "\"text\" TEXT," + // 8: text
                "\"date\" INTEGER NOT NULL );"); // 9: date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_text_spans_chapter_id_chapter_num ON \"text_spans\" (\"chapter_id\" ASC,\"chapter_num\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table causes an SQL error; the index is dropped along
        // with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"text_spans\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextSpan entity) {
        // Clearing matters here because five slots are bound conditionally, and a skipped slot
        // must read NULL rather than the value of the entity bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long text_id = entity.getText_id();
        // A null text_id is stored as NULL and read back as null, not as 0.
        if (text_id != null) {
            stmt.bindLong(2, text_id);
        }
        stmt.bindLong(3, entity.getChapter_id());
        stmt.bindLong(4, entity.getChapter_num());
        stmt.bindLong(5, entity.getStart());
        stmt.bindLong(6, entity.getEnd());

        ActionType actionType = entity.getActionType();
        // A null action type skips conversion entirely and stores NULL.
        if (actionType != null) {
            stmt.bindString(7, actionTypeConverter.convertToDatabaseValue(actionType));
        }

        Long folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindLong(8, folder_id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        stmt.bindLong(10, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextSpan entity) {
        // Delegates so both statement types share the same binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextSpan readEntity(Cursor cursor, int offset) {
        TextSpan entity = new TextSpan();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextSpan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Boxed columns are checked for NULL first, so null stays distinct from 0 when read.
        entity.setText_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_id(cursor.getLong(offset + 2));
        entity.setChapter_num(cursor.getInt(offset + 3));
        entity.setStart(cursor.getInt(offset + 4));
        entity.setEnd(cursor.getInt(offset + 5));
        // NULL is checked before converting, so the converter only ever receives non-null strings
        // from here.
        entity.setActionType(cursor.isNull(offset + 6) ? null : actionTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setFolder_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextSpan entity, long rowId) {
        // Copies the row id SQLite assigned into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextSpan entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextSpan entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class treat spans as updatable.
        return true;
    }
}
