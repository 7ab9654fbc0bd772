package org.soldalio.newbible.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import org.soldalio.newbible.BaseApplication;

/**
 * Screen metrics and soft keyboard helpers.
 */
public class ScreenUtil {

    private static class SingletonHelper {
        private static final ScreenUtil INSTANCE = new ScreenUtil();
    }

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * A device whose smallest side is at least 600dp counts as a tablet.
     */
    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public int getPixelSize(int dimenResId) {
        return getResources().getDimensionPixelSize(dimenResId);
    }

    private Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus. A null
     * activity is ignored.
     */
    public static void hideKeyboard(FragmentActivity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
