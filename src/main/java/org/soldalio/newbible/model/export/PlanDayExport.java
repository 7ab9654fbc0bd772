package org.soldalio.newbible.model.export;

import java.util.List;

/**
 * A plan day's progress: whether it was read and the chapters viewed in it.
 */
public class PlanDayExport {

    private boolean readed;
    private List<PlanChapterDayExport> planChapterDays;

    public PlanDayExport(boolean readed, List<PlanChapterDayExport> planChapterDays) {
        this.readed = readed;
        this.planChapterDays = planChapterDays;
    }

    public boolean isReaded() {
        return readed;
    }

    public List<PlanChapterDayExport> getPlanChapterDays() {
        return planChapterDays;
    }
}
