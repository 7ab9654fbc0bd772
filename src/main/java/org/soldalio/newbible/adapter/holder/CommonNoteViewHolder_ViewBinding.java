/*
 * Looks up the background, title and text views of a CommonNoteViewHolder row by id and stores
 * them on the holder. It fails with an exception naming the field if an id is absent.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class CommonNoteViewHolder_ViewBinding implements Unbinder {
  public CommonNoteViewHolder_ViewBinding(CommonNoteViewHolder target, View view) {
    target.commonBgView = Utils.findRequiredView(view, R.id.commonBgView, "field 'commonBgView'");
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // The typed lookup also fails if the view found is not a TextView.
    target.textTextView = Utils.findRequiredViewAsType(view, R.id.textTextView, "field 'textTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
