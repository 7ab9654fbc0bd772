package org.soldalio.newbible.fragment.dictionary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

/**
 * Binds the three containers. findRequiredView throws when an id is missing, so each field is set
 * once binding succeeds.
 */
public class MainDictionaryFragment_ViewBinding implements Unbinder {
  private MainDictionaryFragment target;

  public MainDictionaryFragment_ViewBinding(MainDictionaryFragment target, View source) {
    this.target = target;
    target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
    target.letterContainer = Utils.findRequiredView(source, R.id.letterContainer, "field 'letterContainer'");
    target.wordsContainer = Utils.findRequiredView(source, R.id.wordsContainer, "field 'wordsContainer'");
  }

  @Override
  public void unbind() {
    MainDictionaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.letterContainer = null;
    target.wordsContainer = null;
  }
}
