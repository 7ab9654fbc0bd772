/*
 * Fills the page holder's verse view by id and requires it to be a MarkerSpanTextView.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

public class PageTextViewHolder_ViewBinding implements Unbinder {
    public PageTextViewHolder_ViewBinding(PageTextViewHolder target, View source) {
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", MarkerSpanTextView.class);
    }

    /**
     * Empty, so the field keeps its view after unbinding.
     */
    @Override
    public void unbind() {
    }
}
