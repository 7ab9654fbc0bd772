package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.UrlUtil;

import theological.bible.dictionary.offline.R;

/**
 * Verse text in a list row. It shows the user's marks on parts of the verse (text spans) and
 * reports a tap, on a verse link or elsewhere on the text, with the row position it was given.
 */
public class MarkerSpanTextView extends AppCompatTextView {
    private static final int NOTE_COLOR = 0x4D66BB6A;

    private OnMarkerSimpleListener simpleListener;
    private int position = -1;
    private List<TextSpan> spanModels;
    private float downX;
    private float downY;
    private boolean tapStarted;

    public MarkerSpanTextView(Context context) {
        super(context);
    }

    public MarkerSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSimpleListener(OnMarkerSimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    /**
     * Position reported with every tap; set it on each bind of a reused row.
     */
    public void updatePosition(int position) {
        this.position = position;
    }

    /**
     * Marks drawn by the next setText(SpannableString); null draws none.
     */
    public void setSpanModels(List<TextSpan> spanModels) {
        this.spanModels = spanModels;
    }

    /**
     * Shows a copy of the text with the span models' marks on it.
     */
    public void setText(SpannableString text) {
        if (text == null || spanModels == null || spanModels.isEmpty()) {
            super.setText(text);
            return;
        }
        SpannableString marked = new SpannableString(text);
        int verseStart = getVerseStart(marked);
        for (TextSpan textSpan : spanModels) {
            addMark(marked, textSpan, verseStart);
        }
        super.setText(marked);
    }

    /**
     * Span offsets count from the verse text. A bold reference in front of it (such as
     * "Genesis 1:1 ") is skipped.
     */
    private int getVerseStart(Spanned text) {
        int start = 0;
        for (StyleSpan styleSpan : text.getSpans(0, 0, StyleSpan.class)) {
            if (text.getSpanStart(styleSpan) == 0 && (styleSpan.getStyle() & Typeface.BOLD) != 0) {
                start = Math.max(start, text.getSpanEnd(styleSpan));
            }
        }
        while (start > 0 && start < text.length() && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        return start;
    }

    private void addMark(SpannableString text, TextSpan textSpan, int verseStart) {
        if (textSpan == null || textSpan.getActionType() == null) return;
        int start = Math.min(text.length(), verseStart + Math.max(0, textSpan.getStart()));
        int end = Math.min(text.length(), verseStart + Math.max(0, textSpan.getEnd()));
        if (start >= end) return;
        ActionType actionType = textSpan.getActionType();
        if (actionType == ActionType.HIGHLIGHT) {
            text.setSpan(new BackgroundColorSpan(ColorUtil.getColorByResId(R.color.page_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (actionType == ActionType.UNDERLINE) {
            text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (actionType == ActionType.NOTE) {
            text.setSpan(new BackgroundColorSpan(NOTE_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Without a listener the view behaves as a plain text view. With one, a tap (a press released
     * without moving past the touch slop) is reported; a drag is left to the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (simpleListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapStarted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapStarted = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapStarted) {
                    tapStarted = false;
                    onTap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapStarted = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void onTap(float x, float y) {
        Link link = getLinkAt(x, y);
        if (link != null) {
            simpleListener.onUrlClick(link, position);
        } else {
            performClick();
        }
    }

    /**
     * A click that is not on a link, from a tap or from accessibility, is a tap on the text.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (simpleListener == null) return handled;
        simpleListener.onTextViewClick(this, position);
        return true;
    }

    /**
     * The verse link under the point, or null when the point is off the text, on no link or on a
     * link that is not a verse reference.
     */
    private Link getLinkAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) return null;
        int textX = (int) x - getTotalPaddingLeft() + getScrollX();
        int textY = (int) y - getTotalPaddingTop() + getScrollY();
        if (textY < 0 || textY > layout.getHeight()) return null;
        int line = layout.getLineForVertical(textY);
        if (textX < layout.getLineLeft(line) || textX > layout.getLineRight(line)) return null;
        int offset = layout.getOffsetForHorizontal(line, textX);
        URLSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, URLSpan.class);
        if (spans.length < 1) return null;
        return UrlUtil.getBibleUrlModel(spans[0].getURL());
    }

    /**
     * Taps on a row's verse text.
     */
    public interface OnMarkerSimpleListener {
        /**
         * @param link     verse reference of the tapped link
         * @param position row position given by {@link #updatePosition(int)}
         */
        void onUrlClick(Link link, int position);

        void onTextViewClick(View view, int position);
    }
}
