package org.soldalio.newbible.model.dictionary;

/**
 * A book in a chapter result list: its id, full name and how many hits it has.
 */
public class ChapterShortNameAndMode {

    private int chapterID;
    private String longName;
    private int num;

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
