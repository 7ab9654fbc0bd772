/*
 * Three plan colour constants that share one text colour rule: the label colour in day mode and
 * the toolbar colour otherwise, read from the global settings.
 */
package org.soldalio.newbible.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public enum PlanModeColor {

    COLOR_1,

    COLOR_2,

    COLOR_3,

    ;

    public int getModeTextColor(Context context) {
        if (Settings.getInstance().isDayMode()) {
            return ContextCompat.getColor(context, R.color.daily_reading_mode_label);
        } else {
            return ContextCompat.getColor(context, R.color.toolbar_color_n);
        }
    }

}
