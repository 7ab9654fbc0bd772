package org.soldalio.newbible.service.backup;

import android.util.Log;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;

/**
 * Reads all user data out of the database and writes it back, either around the replacement of
 * the bundled database (initBackupData, then restoreBackup) or from an imported backup file.
 */
public class BackupService {

    private static final String TAG = "BackupService";

    private BackupData backupData;

    private BackupService() {
    }

    public static BackupService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Keeps the current user data in memory for restoreBackup().
     */
    public void initBackupData() {
        backupData = readBackupData();
    }

    /**
     * Reads every user table through the current session. A table that cannot be read (an old
     * database may lack it) stays null.
     */
    public BackupData readBackupData() {
        DaoSession session = getSession();
        BackupData data = new BackupData();
        data.folders = read(session.getFolderDao());
        data.notes = read(session.getNoteDao());
        data.plans = read(session.getPlanDao());
        data.planDays = read(session.getPlanDayDao());
        data.planChapterDays = read(session.getPlanChapterDayDao());
        data.dailyVerses = read(session.getDailyVerseDao());
        data.textSpans = read(session.getTextSpanDao());
        try {
            data.texts = DaoServiceFactory.getInstance().getService(TextDBService.class).readAllSyncList();
        } catch (Exception e) {
            Log.e(TAG, "texts", e);
        }
        return data;
    }

    /**
     * Writes the data kept by initBackupData() into the current session's database and drops it.
     */
    public void restoreBackup() {
        if (backupData != null) {
            restoreBackup(backupData);
            backupData = null;
        }
    }

    /**
     * Replaces each user table named in data by its rows, keeping their ids. Verse marks are
     * cleared and set again on the existing texts. A table that fails is logged and the others
     * are still restored.
     */
    public void restoreBackup(BackupData data) {
        if (data == null) return;
        DaoSession session = getSession();
        write(session.getFolderDao(), data.folders);
        write(session.getNoteDao(), data.notes);
        write(session.getPlanDao(), data.plans);
        write(session.getPlanDayDao(), data.planDays);
        write(session.getPlanChapterDayDao(), data.planChapterDays);
        write(session.getDailyVerseDao(), data.dailyVerses);
        write(session.getTextSpanDao(), data.textSpans);
        if (data.texts != null) {
            DaoServiceFactory.getInstance().getService(TextDBService.class).rewrite(data.texts);
        }
    }

    private <T> List<T> read(AbstractDao<T, ?> dao) {
        try {
            return dao.loadAll();
        } catch (Exception e) {
            Log.e(TAG, dao.getTablename(), e);
            return null;
        }
    }

    private <T> void write(AbstractDao<T, ?> dao, List<T> rows) {
        if (rows == null) return;
        try {
            dao.deleteAll();
            dao.insertOrReplaceInTx(rows);
        } catch (Exception e) {
            Log.e(TAG, dao.getTablename(), e);
        }
    }

    /**
     * The factory's current session. It is taken on every call because the factory makes a new
     * one when the database file is replaced.
     */
    private DaoSession getSession() {
        return DaoServiceFactory.getInstance().getService(SessionService.class).session();
    }

    /**
     * Only gives access to the factory's session; its DAO is not used here.
     */
    private static class SessionService extends BaseDBService<Note> {

        SessionService(DaoSession daoSession) {
            super(daoSession);
        }

        @Override
        protected AbstractDao<Note, Long> getDaoObject(DaoSession daoSession) {
            return daoSession.getNoteDao();
        }

        DaoSession session() {
            return getSession();
        }
    }

    private static class SingletonHelper {
        private static final BackupService INSTANCE = new BackupService();
    }
}
