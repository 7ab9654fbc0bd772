/*
 * Binds PageFragment's panel, progress, container, list and button fields to views in the inflated
 * page layout through ButterKnife's required lookups. Any missing id, or a view of an unexpected
 * class, makes construction throw, and the quoted field name appears in that error.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.soldalio.newbible.view.actionpanel.ActionPanelViewScroller;

import theological.bible.dictionary.offline.R;

public class PageFragment_ViewBinding implements Unbinder {
  public PageFragment_ViewBinding(PageFragment target, View source) {
    // actionPanelBackground and bottomPanel are bound as plain View, with no type check.
    target.actionPanelBackground = Utils.findRequiredView(source, R.id.actionPanelBackground, "field 'actionPanelBackground'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.pageContainer, "field 'pageContainer'", ViewGroup.class);
    target.pageRecyclerView = Utils.findRequiredViewAsType(source, R.id.pageRecyclerView, "field 'pageRecyclerView'", RecyclerView.class);
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.completeButton, "field 'completeButton'", FloatingActionButton.class);
    target.bottomPanel = Utils.findRequiredView(source, R.id.bottomPanel, "field 'bottomPanel'");
    // The field is bound to id panel, not to an id named after the field, and the view must be an
    // ActionPanelViewScroller.
    target.actionPanelViewScroller = Utils.findRequiredViewAsType(source, R.id.panel, "field 'actionPanelViewScroller'", ActionPanelViewScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
