/*
 * Looks up the name text, count text and count badge layout of a chapter result row by id and
 * stores them in the holder. The type of each view is checked, and a missing id throws.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ChapterResultViewHolder_ViewBinding implements Unbinder {
    public ChapterResultViewHolder_ViewBinding(ChapterResultViewHolder target, View source) {
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
        target.countRelativeLayout = Utils.findRequiredViewAsType(source, R.id.countRelativeLayout, "field 'countRelativeLayout'", RelativeLayout.class);
    }

    /**
     * Empty; the bound fields are left in place.
     */
    @Override
    public void unbind() {
    }
}
