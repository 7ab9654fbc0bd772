/*
 * Plain bean for one note: id, title, text and date, each with a getter and setter and no checks.
 */
package org.soldalio.newbible.dao.model;

/**
 * A common note (table notes), not tied to a verse.
 */
public class Note {

    /**
     * Boxed, so it can be null, while date is a primitive that starts at 0.
     */
    private Long id;
    private String title;
    private String text;
    private long date;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
