/*
 * Assigns WordsViewHolder's container, list and empty-state view from the given root; each lookup
 * is required, so a missing id throws, and the list must be a RecyclerView. unbind keeps all three
 * references.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class WordsViewHolder_ViewBinding implements Unbinder {
    public WordsViewHolder_ViewBinding(WordsViewHolder target, View view) {
        target.wordsContainer = Utils.findRequiredView(view, R.id.wordsContainer, "field 'wordsContainer'");

        target.wordRecyclerView = Utils.findRequiredViewAsType(view, R.id.wordRecyclerView, "field 'wordRecyclerView'", RecyclerView.class);
        target.noEntriesView = Utils.findRequiredView(view, R.id.noEntriesView, "field 'noEntriesView'");

    }

    @Override
    public void unbind() {
    }
}
