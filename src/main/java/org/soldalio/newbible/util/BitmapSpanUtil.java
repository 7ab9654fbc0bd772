package org.soldalio.newbible.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Small icons inside verse text, drawn once in the page's icon colour and kept as bitmaps. The
 * cache is cleared when day and night change.
 */
public class BitmapSpanUtil {

    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();

    private BitmapSpanUtil() {
    }

    public static BitmapSpanUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * The drawable as an image span of size by size pixels.
     */
    public synchronized ImageSpan getImageSpan(Context context, int drawableResId, int size) {
        Bitmap bitmap = bitmaps.get(drawableResId);
        if (bitmap == null || bitmap.getHeight() != size) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId).mutate());
            DrawableCompat.setTint(drawable, ColorUtil.getColorByResId(ColorUtil.getContentIconColorResId()));
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
            bitmaps.put(drawableResId, bitmap);
        }
        return new ImageSpan(context, bitmap);
    }

    public synchronized void clearBitmapCache() {
        bitmaps.clear();
    }

    private static class SingletonHelper {
        private static final BitmapSpanUtil INSTANCE = new BitmapSpanUtil();
    }
}
