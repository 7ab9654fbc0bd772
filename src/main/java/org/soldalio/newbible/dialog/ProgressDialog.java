/*
 * Wraps one non-cancelable AlertDialog holding a progress layout, built once in the constructor so
 * show, hide and dismiss can be called repeatedly on the same window. Each call catches and drops
 * any exception, so callers never get one from it.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class ProgressDialog {
    private AlertDialog progressAlertDialog;

    public ProgressDialog(Context context) {
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null, false);
        TextView textTextView = progressView.findViewById(R.id.textTextView);
        SettingsTextStyleUtil.prepareSettingsTextColor(textTextView);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(progressView);
        builder.setCancelable(false);
        progressAlertDialog = builder.create();
    }

    public void show() {
        try {
            BaseDialog.initAppShowDialog();
            progressAlertDialog.show();
            BaseDialog.prepareBgColor(progressAlertDialog);
        } catch (Exception e) {

        }
    }

    public void hide() {
        try {
            // hide only makes the window invisible, so a later show reuses it; dismiss removes it
            // from the screen.
            progressAlertDialog.hide();
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        try {
            progressAlertDialog.dismiss();
        } catch (Exception e) {

        }
    }
}
