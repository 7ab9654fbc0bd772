/*
 * Maps Text objects to the twenty-column texts table for the greenDAO base class. Each row holds
 * chapter_id, chapter_num, position, rank and head, the text and ntext strings, and four groups of
 * marks (bookmark, highlight, underline and note), each with a date and a folder id. createTable
 * builds the table plus a composite index on chapter_id and chapter_num. bindValues writes all
 * twenty fields into slots 1 to 20 for insert or update, and readEntity reads them back from
 * columns offset to offset + 19 in the same order.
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
import org.soldalio.newbible.dao.model.Text;

/**
 * DAO for table "texts".
 */
public class TextDao extends AbstractDao<Text, Long> {

    public static final String TABLENAME = "texts";

    /**
     * Properties of entity Text.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 define the column order shared by createTable, bindValues (slot =
         * ordinal + 1) and readEntity (column = offset + ordinal); adding a column means changing
         * all three at the same position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_id = new Property(1, long.class, "chapter_id", false, "chapter_id");
        public final static Property Chapter_num = new Property(2, int.class, "chapter_num", false, "chapter_num");
        public final static Property Position = new Property(3, int.class, "position", false, "position");
        public final static Property Rank = new Property(4, int.class, "rank", false, "rank");
        public final static Property Head = new Property(5, int.class, "head", false, "head");
        public final static Property Text = new Property(6, String.class, "text", false, "text");
        public final static Property Ntext = new Property(7, String.class, "ntext", false, "ntext");
        public final static Property Bookmark = new Property(8, int.class, "bookmark", false, "bookmark");
        public final static Property Bookmark_date = new Property(9, long.class, "bookmark_date", false, "bookmark_date");
        public final static Property Bookmark_folder_id = new Property(10, long.class, "bookmark_folder_id", false, "bookmark_folder_id");
        public final static Property Highlight = new Property(11, int.class, "highlight", false, "highlight");
        public final static Property Highlight_date = new Property(12, long.class, "highlight_date", false, "highlight_date");
        public final static Property Highlight_folder_id = new Property(13, long.class, "highlight_folder_id", false, "highlight_folder_id");
        public final static Property Underline = new Property(14, int.class, "underline", false, "underline");
        public final static Property Underline_date = new Property(15, long.class, "underline_date", false, "underline_date");
        public final static Property Underline_folder_id = new Property(16, long.class, "underline_folder_id", false, "underline_folder_id");
        public final static Property Note = new Property(17, String.class, "note", false, "note");
        public final static Property Note_date = new Property(18, long.class, "note_date", false, "note_date");
        public final static Property Note_folder_id = new Property(19, long.class, "note_folder_id", false, "note_folder_id");
    }

    public TextDao(DaoConfig config) {
        super(config);
    }

    public TextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied to both CREATE statements, so rerunning with true leaves an
        // existing table and index alone; with false a second run fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only text, ntext and note are nullable, and every other column is NOT NULL, which the
        // entity's primitive fields can never violate. The composite index sorts by chapter_id and
        // then chapter_num, so filters on chapter_id alone or on both columns can use it.
        db.execSQL("CREATE TABLE " + constraint + "\"texts\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"chapter_id\" INTEGER NOT NULL ," + // 1: chapter_id
                "\"chapter_num\" INTEGER NOT NULL ," + // 2: chapter_num
                "\"position\" INTEGER NOT NULL ," + // 3: position
                "\"rank\" INTEGER NOT NULL ," + // 4: rank
                "\"head\" INTEGER NOT NULL ," + // 5: head
                "\"text\" TEXT," + // 6: text
                "\"ntext\" TEXT," + // 7: ntext
                "\"bookmark\" INTEGER NOT NULL ," + // 8: bookmark
                "\"bookmark_date\" INTEGER NOT NULL ," + // 9: bookmark_date
                "\"bookmark_folder_id\" INTEGER NOT NULL ," + // 10: bookmark_folder_id
                "\"highlight\" INTEGER NOT NULL ," + // 11: highlight
                "\"highlight_date\" INTEGER NOT NULL ," + // 12: highlight_date
                "\"highlight_folder_id\" INTEGER NOT NULL ," + // 13: highlight_folder_id
                "\"underline\" INTEGER NOT NULL ," + // 14: underline
                "\"underline_date\" INTEGER NOT NULL ," + // 15: underline_date
                "\"underline_folder_id\" INTEGER NOT NULL ," + // 16: underline_folder_id
                "\"note\" TEXT," + // 17: note
                "\"note_date\" INTEGER NOT NULL ," + // 18: note_date
                "\"note_folder_id\" INTEGER NOT NULL );"); // 19: note_folder_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_texts_chapter_id_chapter_num ON \"texts\" (\"chapter_id\" ASC,\"chapter_num\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes IDX_texts_chapter_id_chapter_num; ifExists avoids an
        // error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"texts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Text entity) {
        // The statement is reused between entities, so without clearing, a null text, ntext or
        // note could keep the previous entity's string.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id becomes NULL, and SQLite then assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChapter_id());
        stmt.bindLong(3, entity.getChapter_num());
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getRank());
        // The int fields widen to long for binding without loss.
        stmt.bindLong(6, entity.getHead());

        String text = entity.getText();
        // A null string is skipped, so the column stores NULL.
        if (text != null) {
            stmt.bindString(7, text);
        }

        String ntext = entity.getNtext();
        if (ntext != null) {
            stmt.bindString(8, ntext);
        }
        // Each mark group binds its value, date and folder id in adjacent slots (bookmark 9 to 11,
        // highlight 12 to 14, underline 15 to 17, note 18 to 20), matching the column order.
        stmt.bindLong(9, entity.getBookmark());
        stmt.bindLong(10, entity.getBookmark_date());
        stmt.bindLong(11, entity.getBookmark_folder_id());
        stmt.bindLong(12, entity.getHighlight());
        stmt.bindLong(13, entity.getHighlight_date());
        stmt.bindLong(14, entity.getHighlight_folder_id());
        stmt.bindLong(15, entity.getUnderline());
        stmt.bindLong(16, entity.getUnderline_date());
        stmt.bindLong(17, entity.getUnderline_folder_id());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(18, note);
        }
        stmt.bindLong(19, entity.getNote_date());
        stmt.bindLong(20, entity.getNote_folder_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Text entity) {
        // Delegates so both statement types use the same binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there yields a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Text readEntity(Cursor cursor, int offset) {
        Text entity = new Text();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Text entity, int offset) {
        // With offset 0 the id is column 0, text is column 6 and note_folder_id is column 19; with
        // offset 20 they shift to 20, 26 and 39.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.getLong(offset + 1));
        entity.setChapter_num(cursor.getInt(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setRank(cursor.getInt(offset + 4));
        entity.setHead(cursor.getInt(offset + 5));
        // Only the three nullable TEXT columns are checked for NULL before reading.
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNtext(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Bookmark, highlight and underline are read as plain ints, with no conversion.
        entity.setBookmark(cursor.getInt(offset + 8));
        entity.setBookmark_date(cursor.getLong(offset + 9));
        entity.setBookmark_folder_id(cursor.getLong(offset + 10));
        entity.setHighlight(cursor.getInt(offset + 11));
        entity.setHighlight_date(cursor.getLong(offset + 12));
        entity.setHighlight_folder_id(cursor.getLong(offset + 13));
        entity.setUnderline(cursor.getInt(offset + 14));
        entity.setUnderline_date(cursor.getLong(offset + 15));
        entity.setUnderline_folder_id(cursor.getLong(offset + 16));
        entity.setNote(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNote_date(cursor.getLong(offset + 18));
        entity.setNote_folder_id(cursor.getLong(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(Text entity, long rowId) {
        // Stores the new row id, so the same object can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Text entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Text entity) {
        // False means the entity has no id yet, as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that Text rows may be updated.
        return true;
    }
}
