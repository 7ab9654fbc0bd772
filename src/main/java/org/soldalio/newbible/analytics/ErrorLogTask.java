package org.soldalio.newbible.analytics;

import android.util.Log;

import io.reactivex.Observable;

/**
 * Records errors on the device (logcat).
 */
public class ErrorLogTask {

    private static final String TAG = "ErrorLog";

    /**
     * The error is written when the observable is subscribed, which then emits the model and
     * completes.
     */
    public static Observable<ErrorModel> onLogError(ErrorModel errorModel) {
        return Observable.fromCallable(() -> {
            Log.e(TAG, errorModel.toString());
            return errorModel;
        });
    }
}
