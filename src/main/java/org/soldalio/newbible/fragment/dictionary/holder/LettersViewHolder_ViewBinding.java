/*
 * Assigns LettersViewHolder's container and grid fields from the given view. Both lookups are
 * required, so a missing id throws, as does a grid that is not a RecyclerView. unbind leaves both
 * references in place.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class LettersViewHolder_ViewBinding implements Unbinder {
    public LettersViewHolder_ViewBinding(LettersViewHolder target, View view) {
        target.letterContainer = Utils.findRequiredView(view, R.id.letterContainer, "field 'letterContainer'");

        target.letterRecyclerView = Utils.findRequiredViewAsType(view,
                R.id.letterRecyclerView, "field 'letterRecyclerView'", RecyclerView.class);

    }

    @Override
    public void unbind() {
    }
}
