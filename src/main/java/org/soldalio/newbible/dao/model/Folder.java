package org.soldalio.newbible.dao.model;

/**
 * A favorites folder (table folders). Texts and spans refer to it by server_id, which stays the
 * same across devices and backups; folder 0 is the default one. A fixed folder stays on top.
 */
public class Folder {

    private Long id;
    private Long server_id;
    private String name;
    private boolean fixed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
