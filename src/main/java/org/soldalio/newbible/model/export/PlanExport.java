/*
 * Holds a plan's settings and progress as PlanDBService.getPlanExportModel fills them; every field
 * is set once in the constructor and only read after.
 */
package org.soldalio.newbible.model.export;

import java.util.Map;

/**
 * A plan's state as synchronized: its start settings and, by day number, the days with progress.
 */
public class PlanExport {

    private long id;
    /**
     * 0 once stopPlan has cleared the mode.
     */
    private int modeId;
    private long startDate;
    private boolean notify;
    private long notifyTime;
    /**
     * A day is present when it is read or has at least one viewed chapter, so a plan without
     * progress gives an empty map, not null.
     */
    private Map<Integer, PlanDayExport> planDays;

    public PlanExport(long id, int modeId, long startDate, boolean notify, long notifyTime, Map<Integer, PlanDayExport> planDays) {
        this.id = id;
        this.modeId = modeId;
        this.startDate = startDate;
        this.notify = notify;
        this.notifyTime = notifyTime;
        this.planDays = planDays;
    }

    public long getId() {
        return id;
    }

    public int getModeId() {
        return modeId;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isNotify() {
        return notify;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public Map<Integer, PlanDayExport> getPlanDays() {
        return planDays;
    }
}
