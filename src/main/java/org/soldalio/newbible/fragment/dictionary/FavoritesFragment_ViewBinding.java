/*
 * Links FavoritesFragment's three view fields to the views with matching ids through ButterKnife's
 * Utils, which throws if a required view is absent or, for the list, of the wrong type. unbind
 * nulls the fields and works only once; a second call throws IllegalStateException.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;
    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.noEntriesView = Utils.findRequiredView(source, R.id.noEntriesView, "field 'noEntriesView'");
    target.wordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wordsRecyclerView, "field 'wordsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.noEntriesView = null;
    target.wordsRecyclerView = null;
  }
}
