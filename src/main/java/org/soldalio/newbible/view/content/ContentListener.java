package org.soldalio.newbible.view.content;

/**
 * Told when the contents panel closes.
 */
public interface ContentListener {
    /**
     * @param needToMove true when a verse was chosen and the pager must move to the saved page
     */
    void onHideContent(boolean needToMove);
}
