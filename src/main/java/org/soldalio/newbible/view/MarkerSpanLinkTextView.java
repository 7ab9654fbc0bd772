package org.soldalio.newbible.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.UrlUtil;

/**
 * Class for show data link clink on verse
 */

public class MarkerSpanLinkTextView extends AppCompatTextView {
    private OnMarkerSimpleListener simpleListener;
    private SpannableString linkText;

    public MarkerSpanLinkTextView(Context context) {
        super(context);
    }

    public MarkerSpanLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerSpanLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSimpleListener(OnMarkerSimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    /**
     * The method receive select(on touch) symbol and call {@link OnMarkerSimpleListener#onUrlClick(Link)}
     * with link to referece.
     * @param selStart The first selected character offset
     * @param selEnd The last selected character offset
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Only a collapsed selection, such as a tap placing the cursor, is treated as a click; a
        // dragged range never reaches the lookup.
        if (selStart != selEnd) return;
        Link link = getLinkAt(selStart);
        if (link != null) {
            simpleListener.onUrlClick(link);
        }
    }

    /**
     * The method receive select position on entire text and return reference link.
     * @param position Select symbol offset
     * @return Reference link
     */
    protected Link getLinkAt(int position) {
        if (simpleListener == null || linkText == null) return null;
        if (position < 0) return null;
        // With equal start and end, spans touching the offset are returned; if several overlap,
        // only the first is used.
        URLSpan[] spans = linkText.getSpans(position, position, URLSpan.class);
        if (spans.length < 1) return null;
        else {
            return UrlUtil.getBibleUrlModel((spans[0].getURL()));
        }
    }

    public void setText(SpannableString text) {
        // The spans are read from the last SpannableString passed to this overload.
        this.linkText = text;
        super.setText(text);
    }

    /**
     * Listener called when we select some reference on verse
     * in {@link #onSelectionChanged(int, int)}
     */
    public interface OnMarkerSimpleListener {
        /**
         * Linked referenced link
         *
         * @param link {@link Link} to reference
         */
        void onUrlClick(Link link);
    }
}
