package org.soldalio.newbible.event;

/**
 * Posted when the pager shows another page.
 */
public class OnPageChangeEvent {
    private final int position;

    public OnPageChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
