/*
 * Assigns the toolbar container, the back and menu icon containers and icons, and the title view
 * from the inflated layout by id. findRequiredView and findRequiredViewAsType throw if an id is
 * missing or has the wrong type. The copy-panel and list bindings extend this class, so it assigns
 * its views first.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class CustomToolbarFragment_ViewBinding implements Unbinder {
  public CustomToolbarFragment_ViewBinding(CustomToolbarFragment fragment, View view) {
    fragment.toolbarContainer = Utils.findRequiredView(view, R.id.toolbarContainer, "field 'toolbarContainer'");
    fragment.backIconContainer = Utils.findRequiredView(view, R.id.backIconContainer, "field 'backIconContainer'");
    fragment.backIcon = Utils.findRequiredViewAsType(view, R.id.backIcon, "field 'backIcon'", ImageView.class);
    fragment.menuIconContainer = Utils.findRequiredView(view, R.id.menuIconContainer, "field 'menuIconContainer'");
    fragment.menuIcon = Utils.findRequiredViewAsType(view, R.id.menuIcon, "field 'menuIcon'", ImageView.class);
    fragment.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  /**
   * Does nothing, so the views assigned here stay on the fragment after unbind.
   */
  @Override
  public void unbind() {
  }
}
