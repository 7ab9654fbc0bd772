/*
 * Binds each LeftMenuFragment view field to the view with the matching id inside the inflated menu
 * layout, using ButterKnife's lookup helpers. Construction therefore needs the target fragment and
 * the root view of R.layout.fragment_menu.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class LeftMenuFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup is required: if an id is absent from source, ButterKnife throws, and the quoted
   * field text is used in that error message.
   */
  public LeftMenuFragment_ViewBinding(LeftMenuFragment target, View source) {
    // Plain rows are kept as View, since the fragment only changes their visibility, click
    // listeners and colors.
    target.itemsContainer = Utils.findRequiredView(source, R.id.itemsContainer, "field 'itemsContainer'");
    target.menuNoAdView = Utils.findRequiredView(source, R.id.menuNoAdView, "field 'menuNoAdView'");
    target.menuToBibleView = Utils.findRequiredView(source, R.id.menuToBibleView, "field 'menuToBibleView'");
    target.menuToDictionaryView = Utils.findRequiredView(source, R.id.menuToDictionaryView, "field 'menuToDictionaryView'");
    target.menuToConcordanceView = Utils.findRequiredView(source, R.id.menuToConcordanceView, "field 'menuToConcordanceView'");
    target.menuReadingPlanView = Utils.findRequiredView(source, R.id.menuReadingPlanView, "field 'menuReadingPlanView'");
    target.menuDailyVerseView = Utils.findRequiredView(source, R.id.menuDailyVerseView, "field 'menuDailyVerseView'");
    target.menuFavoritesView = Utils.findRequiredView(source, R.id.menuFavoritesView, "field 'menuFavoritesView'");
    target.menuCommonNotesView = Utils.findRequiredView(source, R.id.menuCommonNotesView, "field 'menuCommonNotesView'");
    target.menuDayNightView = Utils.findRequiredView(source, R.id.menuDayNightView, "field 'menuDayNightView'");
    target.menuSettingsView = Utils.findRequiredView(source, R.id.menuSettingsView, "field 'menuSettingsView'");
    target.menuStatisticsView = Utils.findRequiredView(source, R.id.menuStatisticsView, "field 'menuStatisticsView'");
    target.menuSynchronizationView = Utils.findRequiredView(source, R.id.menuSynchronizationView, "field 'menuSynchronizationView'");
    target.menuShareView = Utils.findRequiredView(source, R.id.menuShareView, "field 'menuShareView'");
    target.menuFeedbackView = Utils.findRequiredView(source, R.id.menuFeedbackView, "field 'menuFeedbackView'");
    // These three lookups also cast the view, so a layout element of a different class fails
    // during binding instead of later in the fragment.
    target.photoMenuImageView = Utils.findRequiredViewAsType(source, R.id.photoMenuImageView, "field 'photoMenuImageView'", ImageView.class);
    target.crossImage = Utils.findRequiredViewAsType(source, R.id.crossImage, "field 'crossImage'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  /**
   * Performs no work; the fragment's fields stay assigned after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
