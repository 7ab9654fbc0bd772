package org.soldalio.newbible.event;

/**
 * Posted when reading aloud reaches a verse; needToMove is true when the pager had to turn to its
 * page first.
 */
public class SoundNextVerseEvent {

    private final int verse;
    private final int page;
    private final boolean needToMove;

    public SoundNextVerseEvent(int verse, int page, boolean needToMove) {
        this.verse = verse;
        this.page = page;
        this.needToMove = needToMove;
    }

    public int getVerse() {
        return verse;
    }

    public int getPage() {
        return page;
    }

    public boolean isNeedToMove() {
        return needToMove;
    }
}
