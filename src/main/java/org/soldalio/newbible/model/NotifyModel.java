package org.soldalio.newbible.model;

/**
 * What the start dialog asks: the reading mode, and whether and when (millis after midnight) to
 * remind daily.
 */
public class NotifyModel {

    private final PlanMode planMode;
    private final boolean notify;
    private final long notifyTime;

    public NotifyModel(PlanMode planMode, boolean notify, long notifyTime) {
        this.planMode = planMode;
        this.notify = notify;
        this.notifyTime = notifyTime;
    }

    public PlanMode getPlanMode() {
        return planMode;
    }

    public boolean isNotify() {
        return notify;
    }

    public long getNotifyTime() {
        return notifyTime;
    }
}
