/*
 * Assigns the fragment's recycler view after the toolbar views bound by the parent class. A
 * missing id makes findRequiredViewAsType throw.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ChaptersListFragment_ViewBinding extends CustomToolbarFragment_ViewBinding {

  public ChaptersListFragment_ViewBinding(ChaptersListFragment fragment, View view) {
    super(fragment, view);
    fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
