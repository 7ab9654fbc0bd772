package org.soldalio.newbible.dao.model;

/**
 * A daily verse (table daily_verses): a title, the verse's HTML text, its readable reference
 * (chapter, e.g. "John 3:16") and the id of the verse in texts.
 */
public class DailyVerse {

    private Long id;
    private long text_id;
    private String title;
    private String text;
    private String chapter;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getText_id() {
        return text_id;
    }

    public void setText_id(long text_id) {
        this.text_id = text_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}
