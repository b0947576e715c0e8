/*
 * Puts text on the system clipboard as a plain-text clip labelled barcodeContent, after the
 * ObjectUtil.isEmpty check.
 */
package net.telrario.barcode.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copy(Context context, String text) {
        if(context==null) return;
        if(ObjectUtil.isEmpty(text)) return;
        // Only an Activity context writes the clip; any other Context returns without copying.
        if(context instanceof Activity) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("barcodeContent", text);
            clipboard.setPrimaryClip(clip);
        }
    }
}
