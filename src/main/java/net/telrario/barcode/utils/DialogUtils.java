/*
 * Dismisses and shows dialogs, logging any exception through NLogger instead of letting it
 * propagate. Showing also gives the window a rounded-corner background, and the orientation-lock
 * variant pins the screen orientation until the dialog is dismissed.
 */
package net.telrario.barcode.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Objects;

import net.telrario.barcode.R;

public class DialogUtils {
    public static void dismiss(Dialog dialog) {
        if(dialog==null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            NLogger.e(e);
        }
    }

    public static void showDialog(MaterialDialog dialog) {
        try {
            // A null dialog or null window throws here; the exception is only logged and the
            // dialog stays unshown.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.background_all_round_corner);
            dialog.show();
        } catch (Exception e) {
            NLogger.e(e);
        }
    }

    public static void showDialogWithOrientationLock(Context context, MaterialDialog dialog) {
        try {
            OrientationUtils.lockOrientation(context);
            if(dialog!=null)
                dialog.setOnDismissListener(dialogInterface -> OrientationUtils.unlockOrientation(context));
            showDialog(dialog);
        } catch (Exception e) {
            NLogger.e(e);
        }
    }
}
