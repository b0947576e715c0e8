/*
 * Pins an activity's screen orientation to the one it currently shows, and later restores the
 * orientation declared in the manifest; DialogUtils locks before showing a dialog and unlocks on
 * dismiss. Locking combines the configuration's portrait or landscape value with the display
 * rotation to choose normal or reverse variants. The Context overloads act only when the context
 * is an Activity.
 */
package net.telrario.barcode.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtils {
    private OrientationUtils() {
    }

    private static int getManifestOrientation(Activity activity) {
        try {
            ComponentName componentName = activity.getComponentName();
            PackageManager pm = activity.getPackageManager();
            // Reads the screenOrientation attribute declared for this activity, which is the value
            // unlocking returns to.
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            return activityInfo.screenOrientation;
        } catch (Exception e) {
            // Any lookup failure yields UNSPECIFIED, so unlocking then lets the system choose
            // freely.
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; //SCREEN_ORIENTATION_UNSPECIFIED = -1
        }
    }

    public static boolean isLandscape(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void lockOrientation(Activity activity) {
        if (activity == null) return;

        int orientation = activity.getResources().getConfiguration().orientation;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        if (display == null) return;

        try {
            int rotation = display.getRotation();
            // Rotations 0 and 90 keep the normal variants: a portrait configuration at rotation 0
            // maps to PORTRAIT, and a landscape one at rotation 90 maps to LANDSCAPE.
            if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90)) {
                // Configuration values other than portrait and landscape fall through both
                // branches and request nothing.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if ((rotation == Surface.ROTATION_180) || (rotation == Surface.ROTATION_270)) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            NLogger.e(e);
        }
    }

    public static void lockOrientation(Context context) {
        if (context instanceof Activity) {
            lockOrientation((Activity) context);
        }
    }

    /**
     * Forces landscape regardless of the current rotation; activity must not be null.
     */
    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void unlockOrientation(Activity activity) {
        if (activity == null) return;

        try {
            // Restores the manifest value rather than forcing UNSPECIFIED, so an activity declared
            // portrait-only stays portrait after a dialog closes.
            activity.setRequestedOrientation(getManifestOrientation(activity)); //SCREEN_ORIENTATION_UNSPECIFIED = -1;
        } catch (Exception e) {
            NLogger.e(e);
        }
    }

    public static void unlockOrientation(Context context) {
        if (context instanceof Activity) {
            unlockOrientation((Activity) context);
        }
    }
}
