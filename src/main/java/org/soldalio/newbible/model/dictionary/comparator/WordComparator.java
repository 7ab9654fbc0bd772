/*
 * Orders Word objects by ascending id; equal ids compare as equal.
 */
package org.soldalio.newbible.model.dictionary.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.db.Word;

public class WordComparator implements Comparator<Word> {
    @Override
    public int compare(Word word1, Word word2) {
        return Long.valueOf(word1.getId()).compareTo(word2.getId());
    }
}
