/*
 * Assigns the fragment's recycler view from the inflated layout, after the parent bindings have
 * assigned the toolbar and copy-panel views. findRequiredViewAsType throws if the id is missing.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ChapterWordsListFragment_ViewBinding extends CopyToolbarFragment_ViewBinding {

    public ChapterWordsListFragment_ViewBinding(ChapterWordsListFragment fragment, View view) {
        super(fragment, view);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
