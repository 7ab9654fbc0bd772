/*
 * Same shape for words: the constructor fixes the total count, addModels appends Word batches, and
 * getWords hands out the backing list.
 */
package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.db.Word;

public class WordSearchModel {

    private int allCount;
    private List<Word> words;

    public WordSearchModel(int allCount) {
        this.allCount = allCount;
        words = new ArrayList<>();
    }

    public int getAllCount() {
        return allCount;
    }

    public List<Word> getWords() {
        return words;
    }

    public void addModels(List<Word> words) {
        this.words.addAll(words);
    }

}
