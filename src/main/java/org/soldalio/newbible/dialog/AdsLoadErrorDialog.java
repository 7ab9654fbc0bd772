/*
 * Shows a cancelable notice that an ad failed to load, using the app's dialog theme. Both the OK
 * and the close view only dismiss it. BaseDialog.prepareBgColor runs after show so it can style
 * the created window.
 */
package org.soldalio.newbible.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding2.view.RxView;

import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

public class AdsLoadErrorDialog {
    public static void show(Activity context) {

        BaseDialog.initAppShowDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.advertising_load_error_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(view);
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);

        // Each click subscription keeps a reference to the dialog, so either view closes it; back
        // press also closes it because the builder is cancelable.
        RxView.clicks(view.findViewById(R.id.okView))
                .subscribe(o -> alertDialog.dismiss());

        RxView.clicks(view.findViewById(R.id.closeView))
                .subscribe(o -> alertDialog.dismiss());

    }

}
