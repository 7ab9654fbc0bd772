/*
 * Maps PlanChapterDay objects to rows of the plan_chapter_days table for the greenDAO base class.
 * createTable and dropTable manage the schema. bindValues writes an entity's five fields into a
 * statement for insert or update, and readKey and readEntity rebuild objects from cursor columns
 * in the same order. After an insert the base class passes the new row id to updateKeyAfterInsert.
 * _queryPlanDay_PlanChapterDays lists the rows of one plan day through a query that is built once
 * and cached in a field.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.soldalio.newbible.dao.model.PlanChapterDay;

/**
 * DAO for table "plan_chapter_days".
 */
public class PlanChapterDayDao extends AbstractDao<PlanChapterDay, Long> {

    public static final String TABLENAME = "plan_chapter_days";

    /**
     * Properties of entity PlanChapterDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: it equals the cursor offset step
         * in readEntity and is one less than the bind slot in bindValues, so Id is column 0 and
         * slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plan_day_id = new Property(1, long.class, "plan_day_id", false, "plan_day_id");
        public final static Property Chapter_order = new Property(2, int.class, "chapter_order", false, "chapter_order");
        public final static Property Chapter_num = new Property(3, int.class, "chapter_num", false, "chapter_num");
        public final static Property Viewed = new Property(4, boolean.class, "viewed", false, "viewed");
    }

    /**
     * Cached relation query, null until the first _queryPlanDay_PlanChapterDays call builds it
     * while holding this DAO's lock.
     */
    private Query<PlanChapterDay> planDay_PlanChapterDaysQuery;

    public PlanChapterDayDao(DaoConfig config) {
        super(config);
    }

    public PlanChapterDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes into both the table and the index statement, so with ifNotExists true a
        // second call skips both instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The plan_day_id index created after the table serves the per-day lookup in
        // _queryPlanDay_PlanChapterDays.
        db.execSQL("CREATE TABLE " + constraint + "\"plan_chapter_days\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"plan_day_id\" INTEGER NOT NULL ," + // 1: plan_day_id
                "\"chapter_order\" INTEGER NOT NULL ," + // 2: chapter_order
                "\"chapter_num\" INTEGER NOT NULL ," + // 3: chapter_num
                "\"viewed\" INTEGER NOT NULL );"); // 4: viewed
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_plan_chapter_days_plan_day_id ON \"plan_chapter_days\" (\"plan_day_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; SQLite removes the
        // plan_day_id index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plan_chapter_days\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanChapterDay entity) {
        // Statements are reused across entities, so clearing first keeps an unbound null id from
        // inheriting the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite assign the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlan_day_id());
        stmt.bindLong(3, entity.getChapter_order());
        stmt.bindLong(4, entity.getChapter_num());
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.isViewed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanChapterDay entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlanChapterDay readEntity(Cursor cursor, int offset) {
        PlanChapterDay entity = new PlanChapterDay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlanChapterDay entity, int offset) {
        // Columns are read relative to offset, so with offset 3 the id comes from column 3 and
        // viewed from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlan_day_id(cursor.getLong(offset + 1));
        entity.setChapter_order(cursor.getInt(offset + 2));
        entity.setChapter_num(cursor.getInt(offset + 3));
        entity.setViewed(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlanChapterDay entity, long rowId) {
        // Stores the row id SQLite assigned, so later update and delete calls can find the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlanChapterDay entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanChapterDay entity) {
        // False for an entity that has neither an explicit id nor one assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "planChapterDays" to-many relationship of PlanDay. */
    public List<PlanChapterDay> _queryPlanDay_PlanChapterDays(Long plan_day_id) {
        // Checking and building under the lock means concurrent first calls create the query only
        // once.
        synchronized (this) {
            if (planDay_PlanChapterDaysQuery == null) {
                QueryBuilder<PlanChapterDay> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder that each call fills with the
                // requested plan_day_id.
                queryBuilder.where(Properties.Plan_day_id.eq(null));
                // Sorts by chapter_order, then chapter_num: rows (2,5), (1,9), (1,3) come back as
                // (1,3), (1,9), (2,5).
                queryBuilder.orderRaw("T.\"chapter_order\" ASC,T.\"chapter_num\" ASC");
                planDay_PlanChapterDaysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting parameter 0 does
        // not disturb a call running on another thread.
        Query<PlanChapterDay> query = planDay_PlanChapterDaysQuery.forCurrentThread();
        query.setParameter(0, plan_day_id);
        return query.list();
    }
}
