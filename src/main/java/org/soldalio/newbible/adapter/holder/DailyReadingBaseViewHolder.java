package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * The part that month and day rows of a plan share. Their holders extend the expandable list's
 * parent and child holders, so they hold this one instead of extending it.
 */
public class DailyReadingBaseViewHolder {

    View backgroundView;

    public DailyReadingBaseViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    /**
     * The row in the settings page and text colours; run on every bind, so rows follow a change.
     */
    public void prepareBackground() {
        backgroundView.setBackgroundColor(Settings.getInstance().getPageBgColor());
        SettingsTextStyleUtil.prepareSettingsTextColor(backgroundView);
    }
}
