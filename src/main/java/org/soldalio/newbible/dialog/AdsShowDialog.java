/*
 * Offers to show an ad in a dialog that switches between a loading panel and a show panel. show
 * inflates the layout, binds the five views through ButterKnife, displays the dialog and wires the
 * clicks to the caller's listener. setLoadingMode and hide then act on that same instance, so they
 * need show to have run first.
 */
package org.soldalio.newbible.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

public class AdsShowDialog {

    @BindView(R.id.closeView)
    View closeView;

    @BindView(R.id.cancelView)
    View cancelView;

    @BindView(R.id.showView)
    View showView;

    @BindView(R.id.loadContainerView)
    View loadContainerView;

    @BindView(R.id.showContainerView)
    View showContainerView;

    private AlertDialog alertDialog;

    public void show(Activity context, OnAdsDialogClickListener listener, boolean loadingMode) {

        BaseDialog.initAppShowDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.advertising_show_dialog, null, false);
        ButterKnife.bind(this, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(view);
        // Not cancelable, so back press and outside taps do nothing; the dialog ends only through
        // cancel or close, which report cancel before dismissing, or through hide.
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.show();

        setLoadingMode(loadingMode);

        BaseDialog.prepareBgColor(alertDialog);

        // The show click leaves the dialog open; the caller ends it with hide or switches panels
        // with setLoadingMode.
        RxView.clicks(showView)
                .subscribe(o -> listener.show());

        RxView.clicks(cancelView)
                .subscribe(o -> {
                    listener.cancel();
                    alertDialog.dismiss();
                });

        RxView.clicks(closeView)
                .subscribe(o -> {
                    listener.cancel();
                    alertDialog.dismiss();
                });

    }

    /**
     * Exactly one container is visible: true shows the loading container and false the show
     * container. The views are bound in show, so a call before show finds null fields.
     */
    public void setLoadingMode(boolean mode) {
        showContainerView.setVisibility(mode ? View.GONE : View.VISIBLE);
        loadContainerView.setVisibility(mode ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public interface OnAdsDialogClickListener {
        void show();

        void cancel();
    }
}
