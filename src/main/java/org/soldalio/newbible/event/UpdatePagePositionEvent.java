package org.soldalio.newbible.event;

/**
 * Posted once the pager has moved to the saved page.
 */
public class UpdatePagePositionEvent {
    /**
     * True asks the shown page to scroll to the text kept in BackStackService.
     */
    private final boolean scrollToText;

    public UpdatePagePositionEvent(boolean scrollToText) {
        this.scrollToText = scrollToText;
    }

    public boolean isScrollToText() {
        return scrollToText;
    }
}
