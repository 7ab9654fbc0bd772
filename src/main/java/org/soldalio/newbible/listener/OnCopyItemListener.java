package org.soldalio.newbible.listener;

/**
 * A row's copy checkbox changed: whether it is now selected, the id of its text and the row
 * position.
 */
public interface OnCopyItemListener {
    void onCopySelectItem(boolean isSelected, long id, int position);
}
