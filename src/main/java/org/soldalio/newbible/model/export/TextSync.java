package org.soldalio.newbible.model.export;

import org.soldalio.newbible.dao.model.Text;

/**
 * The user marks of one verse, detached from the entity so they can be backed up and written
 * back over a new copy of the texts table. A missing date reads as 0 and a missing folder as -1.
 */
public class TextSync {

    private long id;
    private int bookmark;
    private int highlight;
    private String note;
    private int underline;
    private long bookmarkDate;
    private long highlightDate;
    private long noteDate;
    private long underlineDate;
    private long bookmarkFolderId = -1;
    private long highlightFolderId = -1;
    private long noteFolderId = -1;
    private long underlineFolderId = -1;

    /**
     * For Gson, so folder ids absent from the JSON keep -1.
     */
    private TextSync() {
    }

    public TextSync(Text text) {
        id = text.getId();
        bookmark = text.getBookmark();
        highlight = text.getHighlight();
        note = text.getNote();
        underline = text.getUnderline();
        bookmarkDate = text.getBookmark_date();
        highlightDate = text.getHighlight_date();
        noteDate = text.getNote_date();
        underlineDate = text.getUnderline_date();
        bookmarkFolderId = text.getBookmark_folder_id();
        highlightFolderId = text.getHighlight_folder_id();
        noteFolderId = text.getNote_folder_id();
        underlineFolderId = text.getUnderline_folder_id();
    }

    public long getId() {
        return id;
    }

    public int getBookmark() {
        return bookmark;
    }

    public int getHighlight() {
        return highlight;
    }

    public String getNote() {
        return note;
    }

    public int getUnderline() {
        return underline;
    }

    public long getBookmarkDate() {
        return bookmarkDate;
    }

    public long getHighlightDate() {
        return highlightDate;
    }

    public long getNoteDate() {
        return noteDate;
    }

    public long getUnderlineDate() {
        return underlineDate;
    }

    public long getBookmarkFolderId() {
        return bookmarkFolderId;
    }

    public long getHighlightFolderId() {
        return highlightFolderId;
    }

    public long getNoteFolderId() {
        return noteFolderId;
    }

    public long getUnderlineFolderId() {
        return underlineFolderId;
    }
}
