package net.telrario.barcode.utils;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import net.telrario.barcode.service.OptionService;

public class ThemeHelper {

    /**
     * Reads the stored theme choice and applies it through applyTheme.
     */
    public static void applayTheme(Context context) {
        OptionService optionService = OptionService.newInstance(context);
        applyTheme(optionService.getTheme());
    }

    // 0: light, 1: dark, otherwise follow the system
    public static void applyTheme(int selectedTheme) {
        if (selectedTheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (selectedTheme == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else { // handling default first run case experience
            // System-wide dark mode exists from Q onward. Older versions fall back to following
            // battery saver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // running on Q or greater
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else { // running on P or less
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
        }
    }
}
