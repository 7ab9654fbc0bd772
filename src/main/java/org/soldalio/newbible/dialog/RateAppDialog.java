package org.soldalio.newbible.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * Asks for a rating. Rating opens the app's store page and ends the prompt; later counts the starts
 * again.
 */
public class RateAppDialog {

    public static void show(Activity activity) {
        BaseDialog.initAppShowDialog();
        Settings settings = Settings.getInstance();
        AlertDialog alertDialog = new AlertDialog.Builder(activity, ColorUtil.getDialogThemeResId())
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app, (dialog, which) -> {
                    settings.clearStartAppCountRateUs();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getString(R.string.app_store_url, activity.getPackageName()))));
                    } catch (ActivityNotFoundException e) {
                        // Without a browser or store app there is nowhere to rate.
                    }
                })
                .setNegativeButton(R.string.later, (dialog, which) -> settings.restoreStartAppCountRateUs())
                .create();
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);
    }
}
