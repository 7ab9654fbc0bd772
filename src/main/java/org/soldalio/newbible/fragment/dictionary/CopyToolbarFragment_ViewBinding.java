/*
 * Assigns the copy button, cancel button, select-all container and checkbox after the toolbar
 * views bound by the parent class. findRequiredView and findRequiredViewAsType throw if a layout
 * lacks one of these ids.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class CopyToolbarFragment_ViewBinding extends CustomToolbarFragment_ViewBinding {

  public CopyToolbarFragment_ViewBinding(CopyToolbarFragment fragment, View view) {
    super(fragment, view);
    fragment.copyTextView = Utils.findRequiredViewAsType(view, R.id.copyTextView, "field 'copyTextView'", TextView.class);
    fragment.cancelTextView = Utils.findRequiredViewAsType(view, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
    fragment.selectAllContainer = Utils.findRequiredView(view, R.id.selectAllContainer, "field 'selectAllContainer'");
    fragment.selectAllCheckBox = Utils.findRequiredViewAsType(view, R.id.selectAllCheckBox, "field 'selectAllCheckBox'", CheckBox.class);
  }
}
