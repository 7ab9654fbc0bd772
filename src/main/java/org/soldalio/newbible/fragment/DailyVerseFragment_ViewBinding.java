/*
 * Connects DailyVerseFragment's recyclerView field to the RecyclerView with id recyclerView inside
 * source, and clears that field again on unbind.
 */
package org.soldalio.newbible.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class DailyVerseFragment_ViewBinding implements Unbinder {
  private DailyVerseFragment target;

  public DailyVerseFragment_ViewBinding(DailyVerseFragment target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DailyVerseFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
