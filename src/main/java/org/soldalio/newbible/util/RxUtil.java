package org.soldalio.newbible.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduler transformers for compose(). "Net" streams do their work on the io pool and deliver
 * on the main thread; "Bg" streams never touch the main thread.
 */
public class RxUtil {

    public static <T> ObservableTransformer<T, T> applyBgSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    public static <T> ObservableTransformer<T, T> applyNetSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> applyNetSchedulersSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only moves delivery to the main thread, so sources that must be subscribed on the main
     * thread (view bindings) keep subscribing where they are.
     */
    public static <T> ObservableTransformer<T, T> applyUISchedulers() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
