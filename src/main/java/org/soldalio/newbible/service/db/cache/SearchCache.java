/*
 * One instance per process, made on the first getInstance call, holds the last search choices;
 * callers read and write it through its setters, and nothing here guards concurrent access.
 */
package org.soldalio.newbible.service.db.cache;

import org.soldalio.newbible.model.SearchType;

/**
 * Remembers the scope and the text of the last Bible search.
 */
public class SearchCache {

    /**
     * Until a setter runs, a search starts with scope ALL and no text.
     */
    private SearchType searchType = SearchType.ALL;
    private String text = "";

    private SearchCache() {
    }

    public static SearchCache getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private static class SingletonHelper {
        private static final SearchCache INSTANCE = new SearchCache();
    }
}
