package org.soldalio.newbible.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

/**
 * Shared steps of the app's dialogs: one app dialog on screen at a time, and the settings colours
 * on a dialog once it is shown.
 */
public class BaseDialog {
    /**
     * The last dialog given to prepareBgColor. Weak, so a closed dialog and its activity can go.
     */
    private static WeakReference<AlertDialog> shownDialog;

    /**
     * Call before a new dialog is shown: an app dialog still on screen is dismissed, so dialogs
     * never stack.
     */
    public static void initAppShowDialog() {
        AlertDialog dialog = shownDialog == null ? null : shownDialog.get();
        shownDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Call after show(), when the window and buttons exist: the window takes the settings page
     * colour, the message the settings text colour and the buttons the day/night button colour.
     */
    public static void prepareBgColor(AlertDialog dialog) {
        if (dialog == null) return;
        shownDialog = new WeakReference<>(dialog);
        Settings settings = Settings.getInstance();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(settings.getPageBgColor()));
        }
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextColor(settings.getTextColor());
        }
        int buttonColor = ColorUtil.getColorByResId(ColorUtil.getContentIconColorResId());
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(buttonColor);
            }
        }
    }
}
