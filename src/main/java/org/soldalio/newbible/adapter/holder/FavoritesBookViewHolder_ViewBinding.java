/*
 * Binds the background view, chapter TextView and count TextView of FavoritesBookViewHolder by id.
 * It throws an exception naming the field when a view is missing or is not a TextView.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class FavoritesBookViewHolder_ViewBinding implements Unbinder {
  public FavoritesBookViewHolder_ViewBinding(FavoritesBookViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.chapterTextView = Utils.findRequiredViewAsType(view, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(view, R.id.countTextView, "field 'countTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
