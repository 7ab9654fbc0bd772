/*
 * Binds the marker text view, selection checkbox and divider of a chapter word row by id, checking
 * the types of the text view and the checkbox. A missing id throws during binding.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

public class ChapterWordViewHolder_ViewBinding implements Unbinder {
    public ChapterWordViewHolder_ViewBinding(ChapterWordViewHolder target, View source) {
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", MarkerSpanTextView.class);
        target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.selectCheckBox, "field 'selectCheckBox'", CheckBox.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    /**
     * Empty, which leaves the fields set.
     */
    @Override
    public void unbind() {
    }
}
