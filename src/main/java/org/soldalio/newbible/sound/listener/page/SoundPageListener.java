package org.soldalio.newbible.sound.listener.page;

/**
 * Told which verse of which pager page is being read aloud. Called on the speech engine's thread.
 */
public interface SoundPageListener {

    /**
     * @param page  the pager position being read
     * @param verse the index of the text in that page's list
     */
    void onNextSoundPage(int page, int verse);
}
