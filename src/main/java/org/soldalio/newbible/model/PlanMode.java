/*
 * Each reading speed carries a numeric id, a day span, a name string resource and colours for its
 * label. The name and the label colours are looked up when they are asked for, not stored as
 * values. The name goes through the application context, and the label background follows the
 * current day or night setting.
 */
package org.soldalio.newbible.model;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * How fast a plan is read: its chapters are spread over dayCount days.
 */
public enum PlanMode {

    WEEK(1, 7, R.string.plan_mode_week, R.color.daily_reading_mode_color_1, PlanModeColor.COLOR_1),

    TWO_WEEKS(2, 14, R.string.plan_mode_two_weeks, R.color.daily_reading_mode_color_2, PlanModeColor.COLOR_2),

    MONTH(3, 30, R.string.plan_mode_month, R.color.daily_reading_mode_color_3, PlanModeColor.COLOR_3),

    ;

    /**
     * Runs 1 to 3 in declaration order, one above each constant's ordinal.
     */
    private final int id;
    private final int dayCount;
    private final int nameResId;
    private final int colorResId;
    private final PlanModeColor modeColor;

    PlanMode(int id, int dayCount, int nameResId, int colorResId, PlanModeColor modeColor) {
        this.id = id;
        this.dayCount = dayCount;
        this.nameResId = nameResId;
        this.colorResId = colorResId;
        this.modeColor = modeColor;
    }

    public int getId() {
        return id;
    }

    public int getDayCount() {
        return dayCount;
    }

    /**
     * Resolved through the application context on every call.
     */
    public String getNameString() {
        return BaseApplication.getContext().getString(nameResId);
    }

    /**
     * Paints a label in the mode's colour, or in the night label colour, with the mode's text
     * colour.
     */
    public void prepareLabel(TextView label) {
        // Read once per call, so a label prepared before the day or night setting changes keeps
        // its old background until it is prepared again.
        boolean dayMode = Settings.getInstance().isDayMode();
        label.setBackgroundColor(ContextCompat.getColor(label.getContext(), dayMode ? colorResId : R.color.daily_reading_mode_label_n));
        label.setTextColor(modeColor.getModeTextColor(label.getContext()));
    }
}
