/*
 * Assigns FeedbackFragment's message field and send button from the inflated source view, failing
 * if either id is missing; unbind leaves both fields set.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.messageEditText, "field 'messageEditText'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
