/*
 * Connects each button in the sideways-scrolling action row to one ActionPanelListener. Bookmark,
 * highlight, underline and note each pass their ActionType to onActionType, while clear, copy and
 * share each call their own method.
 */
package org.soldalio.newbible.view.actionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import org.soldalio.newbible.model.ActionType;

import theological.bible.dictionary.offline.R;

/**
 * The row of action buttons for the selected verses; it scrolls sideways when the screen is too
 * narrow for all of them.
 */
public class ActionPanelViewScroller extends HorizontalScrollView {

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public ActionPanelViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this only after the buttons are inflated, because findViewById searches this view's own
     * tree. Calling it again replaces each click listener with one for the new listener.
     */
    public void setActionPanelListener(ActionPanelListener listener) {
        findViewById(R.id.bookmarkView).setOnClickListener(v -> listener.onActionType(ActionType.BOOKMARK));
        findViewById(R.id.highlightView).setOnClickListener(v -> listener.onActionType(ActionType.HIGHLIGHT));
        findViewById(R.id.underlineView).setOnClickListener(v -> listener.onActionType(ActionType.UNDERLINE));
        findViewById(R.id.noteView).setOnClickListener(v -> listener.onActionType(ActionType.NOTE));
        findViewById(R.id.clearView).setOnClickListener(v -> listener.onActionClear());
        findViewById(R.id.copyView).setOnClickListener(v -> listener.onActionCopy());
        findViewById(R.id.shareView).setOnClickListener(v -> listener.onActionShare());
    }
}
