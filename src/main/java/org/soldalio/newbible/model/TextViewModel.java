package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;

/**
 * One user mark shown in a favorites list: a mark on a whole verse, or a text span inside a
 * verse (then textSpan is set).
 */
public class TextViewModel {

    private Text text;
    private TextSpan textSpan;
    private ActionType actionType;

    public TextViewModel(Text text, ActionType actionType) {
        this.text = text;
        this.actionType = actionType;
    }

    /**
     * text is the verse the span belongs to; it is null when that verse no longer exists.
     */
    public TextViewModel(TextSpan textSpan, Text text) {
        this(text, textSpan.getActionType());
        this.textSpan = textSpan;
    }

    public Text getText() {
        return text;
    }

    public TextSpan getTextSpan() {
        return textSpan;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
