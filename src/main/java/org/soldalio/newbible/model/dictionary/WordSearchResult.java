/*
 * Serializable pair of string lists, both empty at construction; with no setters, callers fill
 * them through the lists the getters return.
 */
package org.soldalio.newbible.model.dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordSearchResult implements Serializable {

    private List<String> look;
    private List<String> notFound;

    public WordSearchResult() {
        look = new ArrayList<>();
        notFound = new ArrayList<>();
    }

    public List<String> getLook() {
        return look;
    }

    public List<String> getNotFound() {
        return notFound;
    }

}
