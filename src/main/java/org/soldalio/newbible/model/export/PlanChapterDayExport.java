package org.soldalio.newbible.model.export;

/**
 * A viewed chapter of a plan day: the book by its 1-based order and the chapter number.
 */
public class PlanChapterDayExport {

    private int chapterOrder;
    private int chapterNum;

    public PlanChapterDayExport(int chapterOrder, int chapterNum) {
        this.chapterOrder = chapterOrder;
        this.chapterNum = chapterNum;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getChapterNum() {
        return chapterNum;
    }
}
