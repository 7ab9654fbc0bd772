/*
 * Binds NotesListFragment's RecyclerView and add button to their ids in the inflated layout, and
 * fails with a descriptive error if either id is missing or is of the wrong view class.
 */
package org.soldalio.newbible.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import theological.bible.dictionary.offline.R;

public class NotesListFragment_ViewBinding implements Unbinder {
  public NotesListFragment_ViewBinding(NotesListFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
