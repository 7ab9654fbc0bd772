/*
 * Orders letters by ascending getOrder value, so a letter with order 1 sorts before one with order
 * 2.
 */
package org.soldalio.newbible.service.db.dictionary.cache;

import java.util.Comparator;

import org.soldalio.newbible.model.db.Letter;

public class LetterComparator implements Comparator<Letter> {

    @Override
    public int compare(Letter o1, Letter o2) {
        return Integer.valueOf(o1.getOrder()).compareTo(Integer.valueOf(o2.getOrder()));
    }
}
