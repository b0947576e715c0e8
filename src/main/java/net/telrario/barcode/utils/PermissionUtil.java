/*
 * Checks runtime permissions. It filters a list down to the names not yet granted, tells whether
 * any check is needed on the running platform, and inspects a request's grant results for any
 * refusal.
 */
package net.telrario.barcode.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionUtil {
    public static String[] filterUnPermissionNames(Context context, String... permissionNames) {
        ArrayList<String> unAuthPermissionArr = new ArrayList<>();
        for(String permissionName : permissionNames) {
            if(!hasPermission(context, permissionName)) {
                unAuthPermissionArr.add(permissionName);
            }
        }
        // Returns an empty array, not null, when every permission is granted, so callers can read
        // length directly.
        if(unAuthPermissionArr.size()==0) {
            return new String[0];
        } else {
            return unAuthPermissionArr.toArray(new String[unAuthPermissionArr.size()]);
        }
    }

    public static boolean hasPermission(Context context, String permissionName) {
        return PermissionChecker.checkSelfPermission(context, permissionName) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static boolean isNeedCheckAgain(int[] grantResults) {
        // Null or empty results, as a cancelled request can produce, count as nothing to recheck.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNeedPermissionCheck(Context context, String... permissionNames) {
        // Below Android 6.0 permissions are granted at install, so no runtime check is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if(permissionNames==null || permissionNames.length==0) return false;
        String[] unAuthorizedPermissions = filterUnPermissionNames(context, permissionNames);
        return unAuthorizedPermissions.length > 0;
    }
}
