/*
 * Holds a text search total fixed at construction plus a list of Text entries that addModels
 * extends batch by batch; getTexts returns that same list.
 */
package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;

public class TextSearchModel {

    private int allCount;
    private List<Text> texts;

    public TextSearchModel(int allCount) {
        this.allCount = allCount;
        texts = new ArrayList<>();
    }

    public int getAllCount() {
        return allCount;
    }

    public List<Text> getTexts() {
        return texts;
    }

    public void addModels(List<Text> texts) {
        this.texts.addAll(texts);
    }

}
