/*
 * Assigns the background view and the sub-chapter TextView of a ContentTextViewHolder by id from
 * the row view. It throws, naming the field, if a view is absent or is not a TextView.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class ContentTextViewHolder_ViewBinding implements Unbinder {
  public ContentTextViewHolder_ViewBinding(ContentTextViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.subChapterTextView = Utils.findRequiredViewAsType(view, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
