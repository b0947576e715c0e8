/*
 * Shows a bottom-sheet menu dialog built either from a menu resource id or from an existing Menu.
 * It applies the app's bottom-sheet style, sets the title and listener, and attaches the dialog to
 * the activity's support fragment manager.
 */
package net.telrario.barcode.utils;

import android.content.Context;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import net.telrario.barcode.R;

public class BottomSheetUtil {
    public static void show(Context activity, int sheet, String title, BottomSheetListener listener) {
        // Nothing is shown when ObjectUtil.isAnyNull flags the context or the listener. Otherwise
        // the context is cast to AppCompatActivity to reach its support fragment manager, so it
        // must be one.
        if (ObjectUtil.isAnyNull(activity, listener)) return;
        new BottomSheetMenuDialogFragment.Builder(activity, R.style.MyBottomSheetStyle)
                .setSheet(sheet)
                .setTitle(title)
                .setListener(listener)
                .show(((AppCompatActivity)activity).getSupportFragmentManager());
    }

    public static void show(Context activity, Menu menu, String title, BottomSheetListener listener) {
        if (ObjectUtil.isAnyNull(activity, listener)) return;
        new BottomSheetMenuDialogFragment.Builder(activity, R.style.MyBottomSheetStyle)
                .setMenu(menu)
                .setTitle(title)
                .setListener(listener)
                .show(((AppCompatActivity)activity).getSupportFragmentManager());
    }
}
