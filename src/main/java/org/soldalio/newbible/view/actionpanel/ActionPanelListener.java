package org.soldalio.newbible.view.actionpanel;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;

/**
 * What the action panel and the note dialogs do with the selected verses.
 */
public interface ActionPanelListener {

    /**
     * A bookmark, highlight, underline or note button was pressed.
     */
    void onActionType(ActionType actionType);

    /**
     * Takes every mark off the selected verses.
     */
    void onActionClear();

    void onActionCopy();

    void onActionShare();

    /**
     * Takes the marks of one type off the selected verses.
     */
    void onActionClearType(ActionType actionType);

    /**
     * Saves a note on the selected verses, or on the characters start..end of the selected verse
     * when start is below end.
     */
    void onActionAddNote(int chapterId, String note, long folderId, int start, int end);

    /**
     * Saves a note made on part of a verse, its text and folder already set.
     */
    void onActionSaveSpanNote(int chapterId, TextSpan textSpan);

    void onRemoveSpan(TextSpan textSpan);
}
