/*
 * Maps Plan objects to the plans table for the greenDAO base class. createTable and dropTable
 * manage the schema, bindValues copies the seven fields into a statement's slots 1 to 7 for insert
 * or update, and readEntity rebuilds a Plan from the same columns in the same order. Loaded and
 * inserted entities pass through attachEntity, which hands them the DaoSession this DAO was built
 * with. Unlike the plan-day and chapter-day tables, plans has no secondary index.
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
import org.soldalio.newbible.dao.model.Plan;

/**
 * DAO for table "plans".
 */
public class PlanDao extends AbstractDao<Plan, Long> {

    public static final String TABLENAME = "plans";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions read in readEntity relative to offset; bind
         * slots in bindValues are ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Mode_id = new Property(2, int.class, "mode_id", false, "mode_id");
        public final static Property Start_date = new Property(3, long.class, "start_date", false, "start_date");
        public final static Property Started = new Property(4, boolean.class, "started", false, "started");
        public final static Property Notify = new Property(5, boolean.class, "notify", false, "notify");
        public final static Property Notify_time = new Property(6, long.class, "notify_time", false, "notify_time");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public PlanDao(DaoConfig config) {
        super(config);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"plans\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"mode_id\" INTEGER NOT NULL ," + // 2: mode_id
                "\"start_date\" INTEGER NOT NULL ," + // 3: start_date
                "\"started\" INTEGER NOT NULL ," + // 4: started
                "\"notify\" INTEGER NOT NULL ," + // 5: notify
                "\"notify_time\" INTEGER NOT NULL );"); // 6: notify_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plans\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // The statement is reused, so clearing ensures a null id or title binds as NULL rather
        // than keeping the previous Plan's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        // A null title stays unbound and is stored as NULL; besides the key it is the only
        // nullable column.
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getMode_id());
        stmt.bindLong(4, entity.getStart_date());
        // started and notify are stored as 1 or 0.
        stmt.bindLong(5, entity.isStarted() ? 1L : 0L);
        stmt.bindLong(6, entity.isNotify() ? 1L : 0L);
        stmt.bindLong(7, entity.getNotify_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Plan entity) {
        // The base class attaches the entity first, and only then does the entity receive this
        // DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        Plan entity = new Plan();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // title is the one column besides _id that is checked for NULL, matching its nullable
        // definition; any nonzero started or notify value reads as true.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode_id(cursor.getInt(offset + 2));
        entity.setStart_date(cursor.getLong(offset + 3));
        entity.setStarted(cursor.getShort(offset + 4) != 0);
        entity.setNotify(cursor.getShort(offset + 5) != 0);
        entity.setNotify_time(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Copies SQLite's new row id into the entity, so it now has a key for later updates.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Plan entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Plan entity) {
        // An entity with a null id has not been inserted and has not been given an explicit key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks Plan rows as updatable to the base class.
        return true;
    }
}
