/*
 * Renders a barcode bitmap for a text value in the background while a non-cancelable progress
 * dialog is shown, then passes the result, or null, to a listener. The constructors only store the
 * inputs. onPreExecute builds and shows the dialog. doInBackground works out the height from the
 * width and format, then calls ZXingUtils. onPostExecute and onCancelled both close the dialog
 * through dismiss(). A null result shows an error toast, and the listener is still called with
 * null.
 */
package net.telrario.barcode.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.zxing.BarcodeFormat;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.barcode.R;
import net.telrario.barcode.listeners.BarcodeCreateListener;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ToastFactory;
import net.telrario.barcode.utils.ZXingUtils;

public class GenerateBarocdeTask extends AdvancedAsyncTask<String, String, Bitmap> {

    private Context mContext;

    private BarcodeFormat mBarcodeFormat;

    private BarcodeCreateListener mBarcodeCreateListener;

    private int width;
    private int height;

    private String value;

    private MaterialDialog dialog;

    public GenerateBarocdeTask(Context context,
                               BarcodeFormat format,
                               String value,
                               int size,
                               BarcodeCreateListener listener) {
        // Uses size for both sides, though doInBackground replaces the height anyway.
        this(context, format, value, size, size, listener);
    }

    public GenerateBarocdeTask(Context context,
                               BarcodeFormat format,
                               String value,
                               int width, int height,
                               BarcodeCreateListener listener) {
        mContext = context;
        this.mBarcodeFormat = format;
        this.value = value;
        this.width = width;
        this.height = height;
        mBarcodeCreateListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new MaterialDialog.Builder(mContext).progress(true, 0).
                content(mContext.getString(R.string.lbl_generating)).theme(Theme.LIGHT)
                .cancelable(false).build();
        dialog.show();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // An empty or null value, or a null format, gives a null bitmap, which onPostExecute
        // reports with the error toast.
        if (TextUtils.isEmpty(value) || mBarcodeFormat == null) {
            return null;
        }

        try {
            if (mBarcodeFormat == BarcodeFormat.QR_CODE || mBarcodeFormat == BarcodeFormat.AZTEC || mBarcodeFormat == BarcodeFormat.DATA_MATRIX) {
                // The height given to the constructor is overwritten here: the square formats QR,
                // Aztec and Data Matrix get height equal to width.
                height = width;
            } else {
                // Linear formats get a third of the width with integer division, e.g. width 600
                // gives 200, and width 2 gives 0.
                height = width/3;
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

    private void dismiss() {
        if (dialog == null) {
            return;
        }

        // dismiss can throw if the dialog's window is already gone, so the exception is swallowed
        // and cleanup always finishes.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // not matter
        }
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        dismiss();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        dismiss();

        // Without a listener there is no toast either, even when generation failed.
        if (mBarcodeCreateListener == null) {
            return;
        }

        if (bitmap == null) {
            ToastFactory.error(mContext, mContext.getString(R.string.err_not_fittable_format));
        }

        try {
            // Runs on a null bitmap too, so listeners must handle null; any exception they throw
            // is only logged.
            mBarcodeCreateListener.created(bitmap);
        } catch (Exception e) {
            NLogger.e(e);
        }
    }

}
