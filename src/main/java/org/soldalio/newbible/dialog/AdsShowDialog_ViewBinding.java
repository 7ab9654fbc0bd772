/*
 * Looks up each of AdsShowDialog's five bound views by id in the inflated layout and stores it in
 * the target's field; ButterKnife.bind finds this class by name. Utils.findRequiredView throws if
 * an id is missing, naming the field in its message.
 */
package org.soldalio.newbible.dialog;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class AdsShowDialog_ViewBinding implements Unbinder {
  public AdsShowDialog_ViewBinding(AdsShowDialog target, View source) {

    target.closeView = Utils.findRequiredView(source, R.id.closeView, "field 'closeView'");
    target.cancelView = Utils.findRequiredView(source, R.id.cancelView, "field 'cancelView'");
    target.showView = Utils.findRequiredView(source, R.id.showView, "field 'showView'");
    target.loadContainerView = Utils.findRequiredView(source, R.id.loadContainerView, "field 'loadContainerView'");
    target.showContainerView = Utils.findRequiredView(source, R.id.showContainerView, "field 'showContainerView'");
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
