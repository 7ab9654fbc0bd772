/*
 * Binds the single divider view of ContentRootDividerViewHolder by id and throws if the row layout
 * lacks it.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ContentRootDividerViewHolder_ViewBinding implements Unbinder {
  public ContentRootDividerViewHolder_ViewBinding(ContentRootDividerViewHolder target, View view) {
    target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
  }
}
