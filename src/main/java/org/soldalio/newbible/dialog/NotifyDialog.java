/*
 * Shows a NotifyDialogView initialized from a NotifyModel and reports the result to the caller.
 * Done passes the view's current model to selectNotifyTime, and cancel calls cancelNotifyDialog.
 * Calls within 500 ms of the last shown dialog are ignored.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.soldalio.newbible.model.NotifyModel;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.view.NotifyDialogView;

import theological.bible.dictionary.offline.R;

public class NotifyDialog {

    /**
     * Epoch milliseconds of the last shown dialog, shared by every call; its starting value of 0
     * lets the first call through.
     */
    private static long lastOpen;

    public static void show(Context context, NotifyModel notifyModel, NotifyTimeListener listener) {
        BaseDialog.initAppShowDialog();
        // Example: a dialog opened at 1000 ms makes a call at 1300 see 1500 > 1300 and return,
        // while a call at 1600 shows.
        if (lastOpen + 500 > System.currentTimeMillis()) {
            return;
        }
        lastOpen = System.currentTimeMillis();

        NotifyDialogView notifyDialogView = (NotifyDialogView) LayoutInflater.from(context).inflate(R.layout.notify_dialog, null, false);

        notifyDialogView.init(notifyModel);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(notifyDialogView);
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            if (listener != null) {
                listener.selectNotifyTime(notifyDialogView.getModel());
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            if (listener != null) {
                listener.cancelNotifyDialog();
            }
        });
        // Not cancelable, so the dialog ends only through done or cancel, and the listener, when
        // set, always hears one of them.
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }


    public interface NotifyTimeListener {
        void selectNotifyTime(NotifyModel notifyModel);

        void cancelNotifyDialog();
    }
}
