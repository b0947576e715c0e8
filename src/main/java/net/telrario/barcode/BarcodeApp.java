/*
 * Runs once at process start to set up the app: it stores itself as a static singleton, then turns
 * on vector resources, ads, the theme, state saving and crash collection. It also holds one
 * BarcodeItem that callers set and read through that singleton.
 */
package net.telrario.barcode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.evernote.android.state.StateSaver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.telrario.barcode.global.AdmobHelper;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.ThemeHelper;

public class BarcodeApp extends MultiDexApplication {

    /**
     * getPermissions returns this same array rather than a copy, so a caller that changes an
     * element changes it for every caller.
     */
    static final String[] permissions = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    };

    public static boolean isAdClicked = false;
    private BarcodeItem barcodeItem;

    static BarcodeApp instance;
    public static BarcodeApp getInstance() {
        return instance;
    }

    public static String[] getPermissions() {
        return permissions;
    }

    public BarcodeItem getBarcodeItem() {
        return barcodeItem;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns null until onCreate has run.
        instance = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AdmobHelper.initAdmobAd(this);

        //테마적용.
        ThemeHelper.applayTheme(this);

        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this,true);

        //파이어베이스 크래시 컬렉션
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public void setBarcodeItem(BarcodeItem barcodeItem) {
        this.barcodeItem = barcodeItem;
    }
}
