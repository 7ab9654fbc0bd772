/*
 * Downloads an image from a URL and decodes it into a Bitmap, wrapped as an Observable that emits
 * one value and completes, or signals the failure as an error.
 */
package org.soldalio.newbible.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleImageLoader{


    public static Observable<Bitmap> loadObservable(String url) {
        return Observable.create(e -> {
            try {
                e.onNext(load(url));
            } catch (Exception ex) {
                e.onError(ex);
                Log.e(ex.getMessage(), ex.getMessage(), ex);
            }
            // RxJava's create emitter ignores this call after onError, so a failed load ends with
            // the error alone.
            e.onComplete();
        });
    }

    private static Bitmap load(String url) throws IOException {
        // try-with-resources closes the stream after decoding, even when decoding throws.
        try (InputStream stream = new URL(url).openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}
