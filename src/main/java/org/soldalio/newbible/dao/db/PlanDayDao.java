/*
 * Maps PlanDay objects to the plan_days table for the greenDAO base class. createTable and
 * dropTable manage the schema, and bindValues and readEntity convert between entity fields and
 * columns in one fixed order. attachEntity gives each loaded or inserted entity this DAO's
 * session. _queryPlan_PlanDays returns the day rows of one plan, sorted by day, through a query
 * that is built on first use and cached in a field.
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
import org.soldalio.newbible.dao.model.PlanDay;

/**
 * DAO for table "plan_days".
 */
public class PlanDayDao extends AbstractDao<PlanDay, Long> {

    public static final String TABLENAME = "plan_days";

    /**
     * Properties of entity PlanDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal k is cursor column offset + k and bind slot k + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plan_id = new Property(1, long.class, "plan_id", false, "plan_id");
        public final static Property Day = new Property(2, int.class, "day", false, "day");
        public final static Property Readed = new Property(3, boolean.class, "readed", false, "readed");
    }

    /**
     * Null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    /**
     * Built lazily under this DAO's lock and reused for every plan id.
     */
    private Query<PlanDay> plan_PlanDaysQuery;

    public PlanDayDao(DaoConfig config) {
        super(config);
    }

    public PlanDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS applies to both the table and the index, so repeat creation is skipped;
        // the plan_id index supports the lookup in _queryPlan_PlanDays.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"plan_days\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"plan_id\" INTEGER NOT NULL ," + // 1: plan_id
                "\"day\" INTEGER NOT NULL ," + // 2: day
                "\"readed\" INTEGER NOT NULL );"); // 3: readed
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_plan_days_plan_id ON \"plan_days\" (\"plan_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops IDX_plan_days_plan_id along with the table; with ifExists false a missing
        // table causes an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plan_days\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanDay entity) {
        // Clears bindings left from the previous entity, so an unset id binds as NULL and SQLite
        // assigns the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlan_id());
        stmt.bindLong(3, entity.getDay());
        // readed is stored as 1 or 0.
        stmt.bindLong(4, entity.isReaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanDay entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PlanDay entity) {
        // The session is set after the base class has attached the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlanDay readEntity(Cursor cursor, int offset) {
        PlanDay entity = new PlanDay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlanDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlan_id(cursor.getLong(offset + 1));
        entity.setDay(cursor.getInt(offset + 2));
        // Any nonzero value in the readed column reads back as true.
        entity.setReaded(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlanDay entity, long rowId) {
        // Writes the assigned row id back into the entity so it can be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlanDay entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanDay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "planDays" to-many relationship of Plan. */
    public List<PlanDay> _queryPlan_PlanDays(Long plan_id) {
        synchronized (this) {
            // Testing for null inside the lock ensures that concurrent first calls build only one
            // query.
            if (plan_PlanDaysQuery == null) {
                QueryBuilder<PlanDay> queryBuilder = queryBuilder();
                // eq(null) makes parameter 0 a placeholder, later set to plan_id.
                queryBuilder.where(Properties.Plan_id.eq(null));
                // Days come back ascending: stored days 3, 1, 2 are returned as 1, 2, 3.
                queryBuilder.orderRaw("T.\"day\" ASC");
                plan_PlanDaysQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting parameter 0 here does not affect
        // another thread's call.
        Query<PlanDay> query = plan_PlanDaysQuery.forCurrentThread();
        query.setParameter(0, plan_id);
        return query.list();
    }
}
