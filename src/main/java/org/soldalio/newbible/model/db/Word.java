package org.soldalio.newbible.model.db;

/**
 * A dictionary or concordance entry. num and nv are filled only by concordance queries, and the
 * description only when a single word is read.
 */
public class Word {

    private long id;
    private long letterId;
    private String name;
    private String description;
    private int num;
    private int nv;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLetterId() {
        return letterId;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNv() {
        return nv;
    }

    public void setNv(int nv) {
        this.nv = nv;
    }
}
