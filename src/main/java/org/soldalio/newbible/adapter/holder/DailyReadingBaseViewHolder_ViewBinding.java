/*
 * Binds only the background view of DailyReadingBaseViewHolder by id; a row layout without that id
 * causes an exception naming the field.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class DailyReadingBaseViewHolder_ViewBinding implements Unbinder {
  public DailyReadingBaseViewHolder_ViewBinding(DailyReadingBaseViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
  }
}
