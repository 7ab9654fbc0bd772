package org.soldalio.newbible.model.export;

/**
 * A plan as the remote store keeps it: the whole PlanExport as JSON, whether the plan is started
 * and when the entry was written.
 */
public class PlanExportSimple {

    private long id;
    private String plan;
    private boolean start;
    private long lastUpdate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
