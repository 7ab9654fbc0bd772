/*
 * Holds a book id, a display title and an int mode for one picker entry, with no setters, so all
 * three are fixed at construction.
 */
package org.soldalio.newbible.model;

/**
 * A book offered in a book picker.
 */
public class SelectChapter {

    private long id;
    private String title;
    private int mode;

    public SelectChapter(long id, String title, int mode) {
        this.id = id;
        this.title = title;
        this.mode = mode;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }
}
