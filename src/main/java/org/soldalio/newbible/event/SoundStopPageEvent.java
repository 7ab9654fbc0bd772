package org.soldalio.newbible.event;

/**
 * Posted when reading aloud leaves a page, so that page can drop its verse mark.
 */
public class SoundStopPageEvent {

    private final int page;

    public SoundStopPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
