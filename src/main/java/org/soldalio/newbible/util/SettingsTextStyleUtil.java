package org.soldalio.newbible.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.soldalio.newbible.model.FontTypeface;

/**
 * Applies the reading settings (font, size, line spacing, day/night text colour) to text views.
 */
public class SettingsTextStyleUtil {

    /**
     * Case-insensitive substring test; null on either side gives false.
     */
    public static boolean containsIgnoreCase(String text, String search) {
        if (text == null || search == null) {
            return false;
        }
        int length = search.length();
        for (int i = text.length() - length; i >= 0; i--) {
            if (text.regionMatches(true, i, search, 0, length)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Font, size in sp, line spacing multiplier and text colour from Settings. Values not yet
     * restored (0) leave the view's own size and spacing.
     */
    public static void prepareSettingsText(TextView textView) {
        Settings settings = Settings.getInstance();
        Typeface current = textView.getTypeface();
        textView.setTypeface(getTypeface(settings.getSettingsFontType(), current == null ? Typeface.NORMAL : current.getStyle()));
        if (settings.getSettingsFontSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSettingsFontSize());
        }
        if (settings.getSettingsLineSpacing() > 0) {
            textView.setLineSpacing(0f, settings.getSettingsLineSpacing());
        }
        prepareSettingsTextColor(textView);
    }

    /**
     * Sets the settings text colour on a text view, or on every text view inside a container.
     */
    public static void prepareSettingsTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getTextColor());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareSettingsTextColor(group.getChildAt(i));
            }
        }
    }

    /**
     * Text in the settings colour, hints in the same colour at half opacity.
     */
    public static void prepareSettingsTextViewsColor(TextView... textViews) {
        int color = getTextColor();
        for (TextView textView : textViews) {
            textView.setTextColor(color);
            textView.setHintTextColor((color & 0x00FFFFFF) | 0x80000000);
        }
    }

    /**
     * The chosen colour of the current mode, or the mode's default while none is restored.
     */
    private static int getTextColor() {
        Settings settings = Settings.getInstance();
        int color = settings.getTextColor();
        if (color != 0) {
            return color;
        }
        return settings.isDayMode() ? ColorUtil.getDefaultColorSeekBarTextDay() : ColorUtil.getDefaultColorSeekBarTextNight();
    }

    /**
     * The chosen family in the given style (bold titles stay bold); the default font while none
     * is restored.
     */
    private static Typeface getTypeface(FontTypeface fontTypeface, int style) {
        return Typeface.create(fontTypeface == null ? Typeface.DEFAULT : fontTypeface.getTypeface(), style);
    }
}
