/*
 * Application class that stores itself as a static instance and holds one BarcodeItem passed
 * around through its getter and setter. It also lists the storage and camera permissions the app
 * requests. onCreate sets up vector resources, ads, the theme, state saving and crash reporting
 * before any activity starts.
 */
package net.telrario.barcode;

import android.Manifest;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.evernote.android.state.StateSaver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.telrario.barcode.global.AdmobHelper;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.ThemeHelper;

public class QrBarcodeApp extends MultiDexApplication {

    static QrBarcodeApp instance;
    static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static boolean isAdClicked = false;
    private BarcodeItem barcodeItem;

    public static QrBarcodeApp getInstance() {
        return instance;
    }

    public static String[] getPermissions() {
        // Returns the shared array itself, so a caller that changes it changes it for every later
        // caller.
        return permissions;
    }

    public BarcodeItem getBarcodeItem() {
        return this.barcodeItem;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // getInstance returns null until this assignment has run.
        instance = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AdmobHelper.initAdmobAd(this);
        ThemeHelper.applayTheme(this);
        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public void setBarcodeItem(BarcodeItem barcodeItem) {
        this.barcodeItem = barcodeItem;
    }

}
