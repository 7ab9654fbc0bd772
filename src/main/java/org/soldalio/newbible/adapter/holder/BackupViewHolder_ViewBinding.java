/*
 * Fills the view fields of BackupViewHolder by looking up each id in the row view. A missing id or
 * a view of the wrong type stops with an exception whose message names the field.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class BackupViewHolder_ViewBinding implements Unbinder {
  public BackupViewHolder_ViewBinding(BackupViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(view, R.id.sizeTextView, "field 'sizeTextView'", TextView.class);
    target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    target.shareView = Utils.findRequiredView(view, R.id.shareView, "field 'shareView'");
  }

  /**
   * Clears nothing, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
