package org.soldalio.newbible.dao.model;

/**
 * A Bible book (table chapters): its full and short title, how many chapters it has (num) and its
 * mode (1 Old Testament, 2 New Testament, 3 Apocrypha).
 */
public class Chapter {

    private Long id;
    private String title;
    private String ntitle;
    private int num;
    private int mode;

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

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
