/*
 * Shows a themed prompt to share the app. Any app dialog still open is closed first. The positive
 * button clears the share start count and opens a share chooser with the app name and store link,
 * and the negative button restores that count.
 */
package org.soldalio.newbible.dialog;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * Offers to share the app's store link. Sharing ends the share prompt at start; later counts the
 * starts again.
 */
public class ShareAppDialog {

    public static void show(FragmentActivity activity) {
        BaseDialog.initAppShowDialog();
        Settings settings = Settings.getInstance();
        AlertDialog alertDialog = new AlertDialog.Builder(activity, ColorUtil.getDialogThemeResId())
                .setMessage(R.string.share_app_message)
                .setPositiveButton(R.string.share_app, (dialog, which) -> {
                    settings.clearStartAppShareCount();
                    share(activity);
                })
                .setNegativeButton(R.string.later, (dialog, which) -> settings.restoreStartAppShareCount())
                .create();
        // The colours go on only after show, since the dialog's window and buttons exist from then
        // on.
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);
    }

    private static void share(FragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is the app_store_url string formatted with this package's name, then
        // placed with app_name into share_app_text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getString(R.string.app_store_url, activity.getPackageName())));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share)));
    }
}
