/*
 * Renders a text value as a barcode Bitmap off the main thread while a progress dialog is shown,
 * then hands the result to a listener. onPreExecute builds the dialog and shows it with the
 * orientation locked. doInBackground picks the bitmap size from the format and calls ZXingUtils,
 * and onPostExecute or onCancelled closes the dialog. Any failure yields a null bitmap, which
 * still reaches the listener after an error toast.
 */
package net.telrario.barcode.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.barcode.R;
import net.telrario.barcode.listeners.BarcodeCreateListener;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ToastFactory;
import net.telrario.barcode.utils.ZXingUtils;

public class GenerateBarcodeTask extends AdvancedAsyncTask<String, String, Bitmap> {
  private Context mContext;
  private BarcodeFormat mBarcodeFormat;
  private String value;
  private int width;
  private int height;
  private MaterialDialog dialog;
  private BarcodeCreateListener mBarcodeCreateListener;

  /**
   * Passes width as height too, though doInBackground recomputes height from the format in either
   * case.
   */
  public GenerateBarcodeTask(
      Context context,
      BarcodeFormat format,
      String value,
      int width,
      BarcodeCreateListener listener) {
    this(context, format, value, width, width, listener);
  }

  public GenerateBarcodeTask(
      Context context,
      BarcodeFormat format,
      String value,
      int width,
      int height,
      BarcodeCreateListener listener) {

    this.mContext = context;
    this.mBarcodeFormat = format;
    this.value = value;
    this.width = width;
    this.height = height;
    this.mBarcodeCreateListener = listener;
  }

  /**
   * Does nothing if onPreExecute never built the dialog; any exception from dismissing is ignored.
   */
  private void dismiss() {
    if (dialog == null) {
      return;
    }

    try {
      dialog.dismiss();
    } catch (Exception e) {

    }
  }

  @Override
  protected Bitmap doInBackground(String... params) {

    // A null or empty value, or a null format, gives a null bitmap without calling ZXing.
    if (TextUtils.isEmpty(value)) {
      return null;
    }

    if (mBarcodeFormat == null) {
      return null;
    }

    try {
      // 2D codes are square, linear barcodes are three times as wide as high
      if (mBarcodeFormat == BarcodeFormat.QR_CODE
          || mBarcodeFormat == BarcodeFormat.AZTEC
          || mBarcodeFormat == BarcodeFormat.DATA_MATRIX) {
        height = width;
      } else {
        // Integer division: width 300 gives height 100, and width 100 gives 33.
        height = width / 3;
      }

      return ZXingUtils.createBarCode(value, mBarcodeFormat, width, height);

    } catch (NoClassDefFoundError e) {
      NLogger.e(e);
      return null;

    } catch (Exception e) {
      NLogger.e(e);
      return null;
    }
  }

  @Override
  protected void onCancelled(Bitmap bitmap) {
    dismiss();
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    dismiss();

    // With no listener nothing is shown, not even the error toast.
    if (mBarcodeCreateListener == null) {
      return;
    }

    // The listener is still called below with the null bitmap.
    if (bitmap == null) {
      ToastFactory.error(mContext, mContext.getString(R.string.err_not_fittable_format));
    }

    try {
      mBarcodeCreateListener.created(bitmap);
    } catch (Exception e) {
      NLogger.e(e);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    // The user cannot cancel the dialog; it closes only through dismiss() in onPostExecute or
    // onCancelled.
    dialog =
        new MaterialDialog.Builder(mContext)
            .progress(true, 0)
            .content(mContext.getString(R.string.lbl_generating))
            .cancelable(false)
            .build();

    DialogUtils.showDialogWithOrientationLock(mContext, dialog);
  }
}
