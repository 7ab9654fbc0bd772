/*
 * Holds a Chapter and a count with no setters, so both are fixed once the object is built.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Chapter;

/**
 * A book with the number of marked texts in it.
 */
public class ChapterViewModel {

    private Chapter chapter;
    /**
     * Stays 0 when the one-argument constructor is used, so getCount then returns 0.
     */
    private int count;

    public ChapterViewModel(Chapter chapter) {
        this.chapter = chapter;
    }

    public ChapterViewModel(Chapter chapter, int count) {
        this.chapter = chapter;
        this.count = count;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public int getCount() {
        return count;
    }
}
