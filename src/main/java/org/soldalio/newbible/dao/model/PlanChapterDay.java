package org.soldalio.newbible.dao.model;

/**
 * One chapter to read on a plan day (table plan_chapter_days): the book by its 1-based order
 * (chapter_order) and the chapter number in it.
 */
public class PlanChapterDay {

    private Long id;
    private long plan_day_id;
    private int chapter_order;
    private int chapter_num;
    private boolean viewed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlan_day_id() {
        return plan_day_id;
    }

    public void setPlan_day_id(long plan_day_id) {
        this.plan_day_id = plan_day_id;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
