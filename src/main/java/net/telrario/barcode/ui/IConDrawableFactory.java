/*
 * Looks up the two 24dp icons for barcodes and QR codes through ContextCompat, which resolves each
 * drawable against the given context's resources and theme.
 */
package net.telrario.barcode.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import net.telrario.barcode.R;

public class IConDrawableFactory {
  public static Drawable getBarcodeDrawable(Context context) {
    return ContextCompat.getDrawable(context, R.drawable.ic_barcode_text_color_primary_24dp);
  }

  public static Drawable getQrcodeDrawable(Context context) {
    return ContextCompat.getDrawable(context, R.drawable.ic_qr_text_color_primary_24dp);
  }
}
