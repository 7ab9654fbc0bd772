package org.soldalio.newbible.model.dictionary;

/**
 * A verse reference parsed from a "bible:Book/chapter/positions" href, for example
 * "bible:Genesis/1/1-3,5" gives chapter "Genesis", chapterNum 1, positions {1, 2, 3, 5} and the
 * readable reference "Genesis 1:1-3,5".
 */
public class Link {

    private String chapter;
    private int chapterNum;
    private int[] positions;
    private String referenceText;

    public Link(String chapter, int chapterNum, int[] positions, String referenceText) {
        this.chapter = chapter;
        this.chapterNum = chapterNum;
        this.positions = positions;
        this.referenceText = referenceText;
    }

    /**
     * The book title, as stored in the chapters table.
     */
    public String getChapter() {
        return chapter;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int[] getPositions() {
        return positions;
    }

    public String getReferenceText() {
        return referenceText;
    }
}
