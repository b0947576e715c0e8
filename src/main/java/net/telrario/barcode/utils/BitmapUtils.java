package net.telrario.barcode.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect ratio, until its longer side is at most maxSize.
     * A smaller bitmap, or null, is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) <= maxSize) return bitmap;

        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
