/*
 * Assigns the two TextViews of a SearchViewHolder from the row view by id. findRequiredViewAsType
 * throws if a view is missing or has another type, and unbind clears nothing.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class SearchViewHolder_ViewBinding implements Unbinder {
    public SearchViewHolder_ViewBinding(SearchViewHolder target, View source) {
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
