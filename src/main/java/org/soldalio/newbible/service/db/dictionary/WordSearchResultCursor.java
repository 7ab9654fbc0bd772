package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;

import org.soldalio.newbible.model.dictionary.WordSearchResult;

/**
 * A concordance query result: the per-book count cursor (null when no condition could be
 * built) and which words were looked up or not found.
 */
public class WordSearchResultCursor {

    public Cursor cursor;
    public WordSearchResult wordSearchResult;
}
