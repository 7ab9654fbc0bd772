/*
 * A mutable row filled through setters; the word count cannot be read back and is only exposed as
 * whether any words exist.
 */
package org.soldalio.newbible.model.db;

/**
 * One row of the letters (or letters_conc) table.
 */
public class Letter {

    private long id;
    private String name;
    private int wordCount;
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * False for a count of 0 or less, which includes the case where setWordCount was never called.
     */
    public boolean isExistWords() {
        return wordCount > 0;
    }
}
