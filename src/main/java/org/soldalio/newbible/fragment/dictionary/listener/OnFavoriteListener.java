package org.soldalio.newbible.fragment.dictionary.listener;

/**
 * Tap on a word row's star: the word's letter id, its id and the row position.
 */
public interface OnFavoriteListener {
    void onFavoriteClick(long letterId, long wordId, int position);
}
