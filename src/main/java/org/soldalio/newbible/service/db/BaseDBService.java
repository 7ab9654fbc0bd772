/*
 * Generic greenDAO access shared by the table services: each subclass supplies its DAO from the
 * session, and the base class routes saves, deletes, loads and raw SQL through it. Saves use
 * insert-or-replace, so a row with an existing key is overwritten. readAll and rawQuery log errors
 * instead of throwing.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;

public abstract class BaseDBService<T> {
    public static final String COUNT = "count";
    private DaoSession mDaoSession;

    protected BaseDBService(DaoSession daoSession) {
        this.mDaoSession = daoSession;
    }

    protected DaoSession getSession() {
        return mDaoSession;
    }

    protected abstract AbstractDao<T, Long> getDaoObject(DaoSession daoSession);

    /**
     * The cursor is moved to its first row before it is returned. It is null when the query itself
     * throws, so callers must check for null and close the cursor.
     */
    public Cursor rawQuery(String sql, String[] values) {
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery(sql, values);
            cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return cursor;
    }

    public void save(T obj) {
        getDaoObject(getSession()).insertOrReplace(obj);
    }

    /**
     * Returns the row id that greenDAO reports for the inserted or replaced row.
     */
    public long saveByResult(T obj) {
        return getDaoObject(getSession()).insertOrReplace(obj);
    }

    public void saveAll(List<T> obj) {
        // An empty list returns early, so no transaction is opened.
        if (obj.isEmpty()) return;
        getDaoObject(getSession()).insertOrReplaceInTx(obj);
    }

    public void delete(T obj) {
        getDaoObject(getSession()).delete(obj);
    }

    /**
     * Any error from the batch delete is swallowed.
     */
    public void deleteAll(List<T> obj) {
        try {
            getDaoObject(getSession()).deleteInTx(obj);
        } catch (Exception e) {
        }
    }

    public List<T> readAll() {
        try {
            return getDaoObject(getSession()).loadAll();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            return new ArrayList<T>();
        }
    }

    /**
     * defer runs the load only on subscription, on the subscriber's scheduler.
     */
    public Observable<List<T>> readAllObservable() {
        return Observable.defer(() -> Observable.just(readAll()));
    }

    public T readById(long id) {
        return getDaoObject(getSession()).loadByRowId(id);
    }

    public void deleteAll() {
        getDaoObject(getSession()).deleteAll();
    }

    /**
     * Builds len comma-separated question marks for SQL parameters. For example, 3 gives "?,?,?",
     * which is 3*2-1 = 5 characters; any len below 1 gives an empty string.
     */
    public static String makePlaceholders(int len) {
        if (len < 1) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
