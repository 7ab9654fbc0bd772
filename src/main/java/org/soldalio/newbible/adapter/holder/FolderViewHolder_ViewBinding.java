/*
 * Looks up the folder row's name, count and more views by id for FolderViewHolder; a missing view
 * makes the lookup throw, and only two of the three are checked for type.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class FolderViewHolder_ViewBinding implements Unbinder {
  public FolderViewHolder_ViewBinding(FolderViewHolder target, View view) {
    target.nameTextView = Utils.findRequiredViewAsType(view, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(view, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.moreView = Utils.findRequiredView(view, R.id.moreView, "field 'moreView'");
  }

  /**
   * Does nothing, so the holder keeps its views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
