package org.soldalio.newbible.event;

/**
 * Asks the page at the pager position to drop its selected verses.
 */
public class HideSelectedEvent {
    private final int page;

    public HideSelectedEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
