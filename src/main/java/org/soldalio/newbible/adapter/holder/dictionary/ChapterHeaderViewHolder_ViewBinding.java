/*
 * Fills the nine view fields of a chapter header holder from its item view by resource id. Each
 * lookup checks that the view exists, and the four text fields are also checked to be TextViews.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ChapterHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredView throws when an id is missing, and the field name appears in the
     * message. A layout that lacks any of these ids therefore fails as soon as the holder is
     * bound.
     */
    public ChapterHeaderViewHolder_ViewBinding(ChapterHeaderViewHolder target, View source) {
        target.cCountTitleTextView = Utils.findRequiredViewAsType(source, R.id.cCountTitleTextView, "field 'cCountTitleTextView'", TextView.class);
        target.vCountTitleTextView = Utils.findRequiredViewAsType(source, R.id.vCountTitleTextView, "field 'vCountTitleTextView'", TextView.class);
        target.cCountTextView = Utils.findRequiredViewAsType(source, R.id.cCountTextView, "field 'cCountTextView'", TextView.class);
        target.vCountTextView = Utils.findRequiredViewAsType(source, R.id.vCountTextView, "field 'vCountTextView'", TextView.class);
        target.notFoundView = Utils.findRequiredView(source, R.id.notFoundView, "field 'notFoundView'");
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.secondView = Utils.findRequiredView(source, R.id.secondView, "field 'secondView'");
        target.notFoundTextView = Utils.findRequiredViewAsType(source, R.id.notFoundTextView, "field 'notFoundTextView'", TextView.class);
    }

    /**
     * Does nothing, so the target's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
