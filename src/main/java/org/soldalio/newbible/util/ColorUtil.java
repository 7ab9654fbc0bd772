package org.soldalio.newbible.util;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import org.soldalio.newbible.BaseApplication;

import theological.bible.dictionary.offline.R;

/**
 * Day/night colours. Every pair is read from R.color, the night variant carrying the _n suffix.
 * "Icon mode" colours suit views on the toolbar colour, "icon mode color" views on the page
 * background.
 */
public class ColorUtil {

    private static class SingletonHelper {
        private static final ColorUtil INSTANCE = new ColorUtil();
    }

    private ColorUtil() {
    }

    public static ColorUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private static boolean isDayMode() {
        return Settings.getInstance().isDayMode();
    }

    public static int getColorByResId(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static int getBackgroundResource() {
        return isDayMode() ? R.color.background : R.color.background_n;
    }

    public static int getToolBarBackgroundResource() {
        return isDayMode() ? R.color.colorPrimary : R.color.toolbar_color_n;
    }

    /**
     * Colour resource of icons and titles drawn on the toolbar background.
     */
    public static int getToolbarIconColorResId() {
        return isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
    }

    /**
     * Colour resource of icons and buttons drawn on the page background.
     */
    public static int getContentIconColorResId() {
        return isDayMode() ? R.color.content_button_text : R.color.toolbar_icon_color_n;
    }

    public static int getDialogThemeResId() {
        return isDayMode() ? R.style.Theme_AppCompat_Light_Dialog_Alert : R.style.Theme_AppCompat_Dialog_Alert;
    }

    public static int getDefaultColorSeekBarTextDay() {
        return getColorByResId(R.color.word_list_text);
    }

    public static int getDefaultColorSeekBarTextNight() {
        return getColorByResId(R.color.word_list_text_n);
    }

    public static int getDefaultColorSeekBarBgDay() {
        return getColorByResId(R.color.background);
    }

    public static int getDefaultColorSeekBarBgNight() {
        return getColorByResId(R.color.background_n);
    }

    /**
     * Tints the icons in view (itself or, for a container, all its descendants) for the page
     * background.
     */
    public static void prepareIconModeColor(View view) {
        if (view != null) {
            tint(view, ContextCompat.getColorStateList(view.getContext(), getContentIconColorResId()));
        }
    }

    /**
     * Tints the icons in view (itself or, for a container, all its descendants) for the toolbar
     * background.
     */
    public void prepareIconMode(View view) {
        if (view != null) {
            tint(view, ContextCompat.getColorStateList(view.getContext(), getToolbarIconColorResId()));
        }
    }

    public void setIconColorState(ImageView imageView) {
        setColorState(imageView, getToolbarIconColorResId());
    }

    public void setIconColorStateBg(View view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), getToolbarIconColorResId()));
    }

    public void setColorState(ImageView imageView, int colorResId) {
        ImageViewCompat.setImageTintList(imageView, ContextCompat.getColorStateList(imageView.getContext(), colorResId));
    }

    /**
     * Toolbar title colour.
     */
    public void setTextColor(TextView textView) {
        setTextColor(textView, getToolbarIconColorResId());
    }

    public void setTextColor(TextView textView, int colorResId) {
        textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), colorResId));
    }

    /**
     * A floating button takes the toolbar colours: toolbar background, toolbar icon.
     */
    public void prepareFABTint(View fab) {
        ViewCompat.setBackgroundTintList(fab, ContextCompat.getColorStateList(fab.getContext(), getToolBarBackgroundResource()));
        prepareIconMode(fab);
    }

    private static void tint(View view, ColorStateList colors) {
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, colors);
        } else if (view instanceof TextView) {
            TextViewCompat.setCompoundDrawableTintList((TextView) view, colors);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), colors);
            }
        }
    }
}
