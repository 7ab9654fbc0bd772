package org.soldalio.newbible.service.db.cache;

import org.soldalio.newbible.model.SearchType;

/**
 * Remembers the scope of the last Bible search.
 */
public class SearchCache {

    private SearchType searchType = SearchType.ALL;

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

    private static class SingletonHelper {
        private static final SearchCache INSTANCE = new SearchCache();
    }
}
