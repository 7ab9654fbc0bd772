/*
 * Builds one DAO per entity for a single session and exposes each through a getter. The
 * constructor runs in three steps that must stay in this order: clone each registered DaoConfig
 * and give the clone its own identity scope, construct each DAO with its clone, then register each
 * DAO under its entity class. Cloning keeps each session's identity scope separate, so two
 * sessions from the same DaoMaster do not share cached entities.
 */
package org.soldalio.newbible.dao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from DaoMaster, each carrying this session's identity
     * scope.
     */
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig textDaoConfig;
    private final DaoConfig textSpanDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig planDayDaoConfig;
    private final DaoConfig planChapterDayDaoConfig;
    private final DaoConfig dailyVerseDaoConfig;

    private final ChapterDao chapterDao;
    private final TextDao textDao;
    private final TextSpanDao textSpanDao;
    private final NoteDao noteDao;
    private final FolderDao folderDao;
    private final PlanDao planDao;
    private final PlanDayDao planDayDao;
    private final PlanChapterDayDao planChapterDayDao;
    private final DailyVerseDao dailyVerseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws.
        // Every config below follows the same clone-then-scope pattern.
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        // The scope type is passed in from DaoMaster.newSession, Session by default.
        chapterDaoConfig.initIdentityScope(type);

        textDaoConfig = daoConfigMap.get(TextDao.class).clone();
        textDaoConfig.initIdentityScope(type);

        textSpanDaoConfig = daoConfigMap.get(TextSpanDao.class).clone();
        textSpanDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        planDayDaoConfig = daoConfigMap.get(PlanDayDao.class).clone();
        planDayDaoConfig.initIdentityScope(type);

        planChapterDayDaoConfig = daoConfigMap.get(PlanChapterDayDao.class).clone();
        planChapterDayDaoConfig.initIdentityScope(type);

        dailyVerseDaoConfig = daoConfigMap.get(DailyVerseDao.class).clone();
        dailyVerseDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config at construction.
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        textDao = new TextDao(textDaoConfig, this);
        textSpanDao = new TextSpanDao(textSpanDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        planDayDao = new PlanDayDao(planDayDaoConfig, this);
        planChapterDayDao = new PlanChapterDayDao(planChapterDayDaoConfig, this);
        dailyVerseDao = new DailyVerseDao(dailyVerseDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic methods can find the DAO for
        // an entity they are given.
        registerDao(Chapter.class, chapterDao);
        registerDao(Text.class, textDao);
        registerDao(TextSpan.class, textSpanDao);
        registerDao(Note.class, noteDao);
        registerDao(Folder.class, folderDao);
        registerDao(Plan.class, planDao);
        registerDao(PlanDay.class, planDayDao);
        registerDao(PlanChapterDay.class, planChapterDayDao);
        registerDao(DailyVerse.class, dailyVerseDao);
    }

    /**
     * Each getter returns the same DAO instance for the life of the session, because the fields
     * are final and set once in the constructor.
     */
    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public TextDao getTextDao() {
        return textDao;
    }

    public TextSpanDao getTextSpanDao() {
        return textSpanDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PlanDayDao getPlanDayDao() {
        return planDayDao;
    }

    public PlanChapterDayDao getPlanChapterDayDao() {
        return planChapterDayDao;
    }

    public DailyVerseDao getDailyVerseDao() {
        return dailyVerseDao;
    }
}
