/*
 * Screen helpers: the landscape check defers to OrientationUtils, and the scan frame is sized from
 * the display metrics in pixels.
 */
package net.telrario.barcode.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.journeyapps.barcodescanner.Size;

public class ScreenUtil {

    public static boolean isLandscape(Activity activity) {
        return OrientationUtils.isLandscape(activity);
    }

    /**
     * The square scan frame: seven tenths of the screen's shorter side.
     */
    public static Size getBarcodeAreaSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplied before dividing in ints: 1080x1920 gives 1080 * 7 / 10 = 756.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 10;
        return new Size(side, side);
    }
}
