package org.soldalio.newbible.dao.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.PlanDao;
import org.soldalio.newbible.dao.db.PlanDayDao;
import org.soldalio.newbible.model.PlanMode;

/**
 * A reading plan (table plans). mode_id is the reading mode chosen at start, start_date the first
 * day in millis, notify_time the reminder time of day in millis. Its days are a to-many relation
 * loaded on first use, so the plan has to come from a DAO.
 */
public class Plan {

    private Long id;
    private String title;
    private int mode_id;
    private long start_date;
    private boolean started;
    private boolean notify;
    private long notify_time;

    private List<PlanDay> planDays;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlanDao myDao;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode_id() {
        return mode_id;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    /** The reading mode of mode_id, null before the plan is started. */
    public PlanMode getPlanMode() {
        return PlanModeUtil.getPlansMode().get(mode_id);
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public long getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(long notify_time) {
        this.notify_time = notify_time;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<PlanDay> getPlanDays() {
        if (planDays == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDayDao targetDao = daoSession.getPlanDayDao();
            List<PlanDay> planDaysNew = targetDao._queryPlan_PlanDays(id);
            synchronized (this) {
                if (planDays == null) {
                    planDays = planDaysNew;
                }
            }
        }
        return planDays;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlanDays() {
        planDays = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }
}
