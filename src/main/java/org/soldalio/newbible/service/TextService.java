package org.soldalio.newbible.service;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * Operations on the user marks stored in Text rows.
 */
public class TextService {

    /**
     * Removes every mark (bookmark, highlight, note, underline) from the texts in memory: flags
     * and dates become 0, the note null and the folder ids -1 (unassigned). The caller saves them.
     */
    public static void clearAllType(List<Text> texts) {
        for (Text text : texts) {
            text.setBookmark(0);
            text.setBookmark_date(0L);
            text.setBookmark_folder_id(-1L);
            text.setHighlight(0);
            text.setHighlight_date(0L);
            text.setHighlight_folder_id(-1L);
            text.setNote(null);
            text.setNote_date(0L);
            text.setNote_folder_id(-1L);
            text.setUnderline(0);
            text.setUnderline_date(0L);
            text.setUnderline_folder_id(-1L);
        }
    }
}
