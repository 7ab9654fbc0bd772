/*
 * Fills the favourites holder's two text fields by view id; ButterKnife's findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class FavoritesTextViewHolder_ViewBinding implements Unbinder {
  public FavoritesTextViewHolder_ViewBinding(FavoritesTextViewHolder target, View view) {
    target.chapterTextView = Utils.findRequiredViewAsType(view, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
    target.textTextView = Utils.findRequiredViewAsType(view, R.id.textTextView, "field 'textTextView'", TextView.class);
  }

  /**
   * Leaves the fields set, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
