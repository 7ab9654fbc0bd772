/*
 * Looks up the background view and the chapter TextView of a ContentRootViewHolder row by id and
 * assigns them. A missing or mistyped view raises an exception naming the field.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ContentRootViewHolder_ViewBinding implements Unbinder {
  public ContentRootViewHolder_ViewBinding(ContentRootViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.chapterTextView = Utils.findRequiredViewAsType(view, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
