package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    target.allCountTextView = Utils.findRequiredViewAsType(source, R.id.allCountTextView, "field 'allCountTextView'", TextView.class);
    target.oldCountTextView = Utils.findRequiredViewAsType(source, R.id.oldCountTextView, "field 'oldCountTextView'", TextView.class);
    target.newCountTextView = Utils.findRequiredViewAsType(source, R.id.newCountTextView, "field 'newCountTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'positionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
