package org.soldalio.newbible.dao.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.PlanChapterDayDao;
import org.soldalio.newbible.dao.db.PlanDayDao;

/**
 * One day of a reading plan (table plan_days): its 1-based number in the plan and whether it was
 * read. Its chapters are a to-many relation loaded on first use.
 */
public class PlanDay {

    private Long id;
    private long plan_id;
    private int day;
    private boolean readed;

    private List<PlanChapterDay> planChapterDays;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlanDayDao myDao;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<PlanChapterDay> getPlanChapterDays() {
        if (planChapterDays == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanChapterDayDao targetDao = daoSession.getPlanChapterDayDao();
            List<PlanChapterDay> planChapterDaysNew = targetDao._queryPlanDay_PlanChapterDays(id);
            synchronized (this) {
                if (planChapterDays == null) {
                    planChapterDays = planChapterDaysNew;
                }
            }
        }
        return planChapterDays;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlanChapterDays() {
        planChapterDays = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDayDao() : null;
    }
}
