/*
 * Assigns all eleven view fields of DailyVerseViewHolder from the row view by id: the background,
 * the button container, three text views, the divider and the five action buttons. Each lookup
 * must succeed, or an exception naming the field is thrown. The three text fields must also be
 * TextViews.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class DailyVerseViewHolder_ViewBinding implements Unbinder {
  public DailyVerseViewHolder_ViewBinding(DailyVerseViewHolder target, View view) {
    target.backgroundView = Utils.findRequiredView(view, R.id.backgroundView, "field 'backgroundView'");
    target.buttonsContainer = Utils.findRequiredView(view, R.id.buttonsContainer, "field 'buttonsContainer'");
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.textTextView = Utils.findRequiredViewAsType(view, R.id.textTextView, "field 'textTextView'", TextView.class);
    target.chapterTextView = Utils.findRequiredViewAsType(view, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
    target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    target.shareView = Utils.findRequiredView(view, R.id.shareView, "field 'shareView'");
    target.copyView = Utils.findRequiredView(view, R.id.copyView, "field 'copyView'");
    target.editView = Utils.findRequiredView(view, R.id.editView, "field 'editView'");
    target.updateView = Utils.findRequiredView(view, R.id.updateView, "field 'updateView'");
    target.deleteView = Utils.findRequiredView(view, R.id.deleteView, "field 'deleteView'");
  }

  /**
   * Does nothing, so the bound references are not cleared.
   */
  @Override
  public void unbind() {
  }
}
