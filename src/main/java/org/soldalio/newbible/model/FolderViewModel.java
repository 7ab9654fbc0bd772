/*
 * Holds a Folder and a count with no setters; a counted model is made by copying the folder out of
 * another model.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Folder;

/**
 * A folder with the number of marks in it.
 */
public class FolderViewModel {

    private Folder folder;
    private int count;

    public FolderViewModel(Folder folder) {
        this.folder = folder;
    }

    /**
     * Takes only the folder from model and drops its count; model must not be null.
     */
    public FolderViewModel(FolderViewModel model, int count) {
        this.folder = model.getFolder();
        this.count = count;
    }

    public Folder getFolder() {
        return folder;
    }

    public int getCount() {
        return count;
    }
}
