/*
 * Carries one pager page for reading aloud: the pager and sub-chapter positions are fixed in the
 * constructor, while the title, chapter number and verse list are filled by setters afterwards and
 * stay null or zero until then.
 */
package org.soldalio.newbible.sound.model;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * What the reader speaks for one pager page: the book title, the chapter number and its verses.
 */
public class SoundModel {

    private int pagerPosition;
    private int subChapterPosition;
    private String chapter;
    private int subChapter;
    /**
     * The verses in reading order; an index into this list is the position the reader and its page
     * listener pass around.
     */
    private List<Text> textList;

    public SoundModel(int pagerPosition, int subChapterPosition) {
        this.pagerPosition = pagerPosition;
        this.subChapterPosition = subChapterPosition;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    public int getSubChapterPosition() {
        return subChapterPosition;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getSubChapter() {
        return subChapter;
    }

    public void setSubChapter(int subChapter) {
        this.subChapter = subChapter;
    }

    public List<Text> getTextList() {
        return textList;
    }

    public void setTextList(List<Text> textList) {
        this.textList = textList;
    }
}
