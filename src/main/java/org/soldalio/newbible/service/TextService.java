package org.soldalio.newbible.service;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;

/**
 * Operations on the user marks stored in Text rows.
 */
public class TextService {

    /**
     * Removes every mark (bookmark, highlight, note, underline) from the texts in memory: flags
     * and dates become 0, the note null and the folder ids -1 (unassigned). The caller saves them.
     */
    public static void clearAllType(List<Text> texts) {
        for (ActionType type : ActionType.values()) {
            clearType(texts, type);
        }
    }

    /**
     * Puts the mark of one type on the texts, filed in folderId and dated now; a NOTE mark takes
     * note as its text. The caller saves them.
     */
    public static void setType(List<Text> texts, ActionType type, long folderId, String note) {
        long date = System.currentTimeMillis();
        for (Text text : texts) {
            setMark(text, type, 1, date, folderId, note);
        }
    }

    /**
     * Removes the marks of one type from the texts in memory, as clearAllType does for all.
     */
    public static void clearType(List<Text> texts, ActionType type) {
        for (Text text : texts) {
            setMark(text, type, 0, 0L, -1L, null);
        }
    }

    private static void setMark(Text text, ActionType type, int flag, long date, long folderId, String note) {
        switch (type) {
            case BOOKMARK:
                text.setBookmark(flag);
                text.setBookmark_date(date);
                text.setBookmark_folder_id(folderId);
                break;
            case HIGHLIGHT:
                text.setHighlight(flag);
                text.setHighlight_date(date);
                text.setHighlight_folder_id(folderId);
                break;
            case UNDERLINE:
                text.setUnderline(flag);
                text.setUnderline_date(date);
                text.setUnderline_folder_id(folderId);
                break;
            case NOTE:
                text.setNote(note);
                text.setNote_date(date);
                text.setNote_folder_id(folderId);
                break;
        }
    }

    public static boolean hasType(Text text, ActionType type) {
        switch (type) {
            case BOOKMARK:
                return text.getBookmark() != 0;
            case HIGHLIGHT:
                return text.getHighlight() != 0;
            case UNDERLINE:
                return text.getUnderline() != 0;
            default:
                return text.isNote();
        }
    }
}
