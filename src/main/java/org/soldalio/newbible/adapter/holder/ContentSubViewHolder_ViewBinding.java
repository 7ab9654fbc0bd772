/*
 * Assigns the background view and the sub-chapter TextView of a ContentSubViewHolder from its row
 * view by id. It stops with an exception naming the field if one of them is missing.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ContentSubViewHolder_ViewBinding implements Unbinder {
  public ContentSubViewHolder_ViewBinding(ContentSubViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.subChapterTextView = Utils.findRequiredViewAsType(view, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
