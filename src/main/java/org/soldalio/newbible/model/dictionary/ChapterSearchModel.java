/*
 * Accumulates chapter search results: a total count fixed at construction, a list of chapter
 * entries appended in batches, and a word search result attached separately.
 */
package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

public class ChapterSearchModel {

    /**
     * Set only by the constructor; addModels does not change it, so it can differ from
     * models.size().
     */
    private int allCount;
    private List<ChapterShortNameAndMode> models;
    private WordSearchResult wordSearchResult;

    public ChapterSearchModel(int allCount) {
        this.allCount = allCount;
        models = new ArrayList<>();
    }

    public int getAllCount() {
        return allCount;
    }

    public WordSearchResult getWordSearchResult() {
        return wordSearchResult;
    }

    public void setWordSearchResult(WordSearchResult wordSearchResult) {
        this.wordSearchResult = wordSearchResult;
    }

    public List<ChapterShortNameAndMode> getModels() {
        return models;
    }

    public void addModels(List<ChapterShortNameAndMode> models) {
        this.models.addAll(models);
    }

}
