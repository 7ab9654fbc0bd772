/*
 * Compares chapter id first, then chapter number, then position, then mark type, and each key is
 * checked only when all the earlier ones are equal.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.TextViewModel;

/**
 * Bible order: book, chapter, verse, then mark type. Models without a verse go last.
 */
public class TextViewModelComparator implements Comparator<TextViewModel> {

    @Override
    public int compare(TextViewModel o1, TextViewModel o2) {
        Text t1 = o1.getText();
        Text t2 = o2.getText();
        if (t1 == null || t2 == null) {
            // With t1 null and t2 set the result is 1, so o1 goes after o2; when both are null
            // they tie at 0.
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        int result = Long.compare(t1.getChapter_id(), t2.getChapter_id());
        if (result == 0) result = Integer.compare(t1.getChapter_num(), t2.getChapter_num());
        if (result == 0) result = Integer.compare(t1.getPosition(), t2.getPosition());
        if (result == 0) result = Integer.compare(ordinal(o1), ordinal(o2));
        return result;
    }

    private static int ordinal(TextViewModel model) {
        // A null action type gives -1, which sorts before BOOKMARK (ordinal 0) among marks on the
        // same verse.
        return model.getActionType() == null ? -1 : model.getActionType().ordinal();
    }
}
