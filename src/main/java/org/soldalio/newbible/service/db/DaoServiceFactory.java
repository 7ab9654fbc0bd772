/*
 * Holds the single database session and hands out one service instance per service class. init
 * opens the database through DataBaseOpenHelper. When the stored version is below 2, it backs up
 * the user data, replaces the database file with the bundled copy, reopens it and restores the
 * backup, logging the start, the completion and any error to analytics. getService creates each
 * service lazily through the class's DaoSession constructor and caches it, so init must run before
 * any getService call.
 */
package org.soldalio.newbible.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;
import org.soldalio.newbible.analytics.ErrorLogTask;
import org.soldalio.newbible.analytics.ErrorModel;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.service.backup.BackupService;
import org.soldalio.newbible.util.RxUtil;

public class DaoServiceFactory {

    private Map<Class<? extends BaseDBService>, Object> mServices;
    private DaoSession mDaoSession;
    private DataBaseOpenHelper mHelper;

    private DaoServiceFactory() {
        mServices = new ConcurrentHashMap<>();
    }

    private static class SingletonHelper {
        private static final DaoServiceFactory INSTANCE = new DaoServiceFactory();
    }

    public static DaoServiceFactory getInstance() {
        return DaoServiceFactory.SingletonHelper.INSTANCE;
    }

    /**
     * Any failure here is swallowed; if it happens before the session is set, mDaoSession stays
     * null and getService throws.
     */
    public void init(Context context) {
        try {
            initHelper(context);
            if (mHelper.getCurrentDBVer() < 2) {
                backupAndCopy(context);
            }
        } catch (Exception e) {
        }
    }

    private void initHelper(Context context) {
        mHelper = new DataBaseOpenHelper(context);
        SQLiteDatabase db = mHelper.getDb();
        mDaoSession = new CustomDaoMaster(db).newSession();
    }

    /**
     * The order matters. The backup is taken from the old database, and the helper is closed
     * before its file is overwritten and then reopened. Cached services are dropped because they
     * hold the old session. Version 2 is recorded only after the restore succeeds, so on a failure
     * the version stays below 2 and the next init tries again.
     */
    private void backupAndCopy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("API_SDK_INT_STR", "API_" + Build.VERSION.SDK_INT);
        AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_START, bundle);

        try {
            Bundle versionsBundle = new Bundle();
            versionsBundle.putString("VERSIONS", "FROM " + mHelper.getCurrentDBVer() + " TO 2");
            BackupService.getInstance().initBackupData();

            mHelper.close();
            mHelper.copyDataBase();
            initHelper(context);
            mServices.clear();

            BackupService.getInstance().restoreBackup();
            mHelper.updateDbVersion();
            AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_COMPLETE, versionsBundle);
        } catch (Exception e) {
            // Besides the MainActivity flag, the failure goes to the error log, to analytics and
            // to logcat.
            MainActivity.copyDbError = true;
            logError(e);
            Bundle errorBundle = new Bundle();
            errorBundle.putString("ERROR", e.getMessage());
            AnalyticsModule.logger().logEvent(AnalyticsEvent.UPDATE_DB_ERROR, errorBundle);
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    /**
     * Sends device and stack details on background schedulers; the upload's result and errors are
     * ignored.
     */
    private void logError(Exception throwable) {
        ErrorModel errorModel = new ErrorModel();
        errorModel.setSdkInt(Build.VERSION.SDK_INT);
        errorModel.setDevice(Build.BRAND + " :: " + Build.MODEL);
        errorModel.setMessage(throwable.getMessage());
        errorModel.setStackTrace(throwable.getStackTrace());
        ErrorLogTask.onLogError(errorModel)
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(ignoredResult -> {

                }, ignoredError -> {

                });
    }

    /**
     * synchronized so the check and the put run as one step and each class gets a single instance;
     * a class without a DaoSession constructor fails with IllegalStateException.
     */
    public synchronized <T extends BaseDBService> T getService(Class<T> serviceClass) {
        if (mDaoSession == null) {
            throw new IllegalStateException("Before use you need call init() method");
        }

        if (!mServices.containsKey(serviceClass)) {
            try {
                Constructor<T> constructor = serviceClass.getDeclaredConstructor(DaoSession.class);
                constructor.setAccessible(true);
                BaseDBService baseDBService = constructor.newInstance(mDaoSession);
                mServices.put(serviceClass, baseDBService);
            } catch (Exception e) {
                throw new IllegalStateException("Unknown error: " + e.getClass().getName(), e);
            }
        }
        return (T) mServices.get(serviceClass);
    }
}
