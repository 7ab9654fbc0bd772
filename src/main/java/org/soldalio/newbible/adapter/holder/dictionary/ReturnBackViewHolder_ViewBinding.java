/*
 * Binds the label text view and the two dividers of a label row by id, checking that the label is
 * a TextView. A missing id throws, and the message names the field.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ReturnBackViewHolder_ViewBinding implements Unbinder {
    public ReturnBackViewHolder_ViewBinding(ReturnBackViewHolder target, View source) {
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    }

    /**
     * Empty; the fields stay bound.
     */
    @Override
    public void unbind() {
    }
}
