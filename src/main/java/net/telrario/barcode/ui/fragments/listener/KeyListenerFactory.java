/*
 * Picks the key listener for a barcode item by its ZXing format. Each 1D format gets its own
 * listener class, and the four 2D formats share one. Every listener returned here also implements
 * MenuItemSettable, so a caller can cast the result to hand over the menu item it should toggle. A
 * null item or an unmatched format yields null.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.ui.items.BarcodeItem;

public class KeyListenerFactory {
    private TextInputEditText editText;

    public static View.OnKeyListener create(BarcodeItem item, TextInputEditText editText) {
        // A null item returns null before its format is read, so callers must handle null in
        // either case.
        if(null==item) {
            return null;
        }

        // Digit-only listeners register their watcher on editText during construction. Calling
        // create twice for one field therefore adds two watchers to it.
        BarcodeFormat barcodeFormat = item.getItemFormat();

        if(barcodeFormat == BarcodeFormat.EAN_8) {
            return new EAN8Listener(editText);
        }

        if(barcodeFormat == BarcodeFormat.EAN_13) {
            return new EAN13Listener(editText);
        }

        if(barcodeFormat == BarcodeFormat.UPC_A) {
            return new UPCAListener(editText);
        }

        if(barcodeFormat == BarcodeFormat.UPC_E) {
            return new UPCEListener(editText);
        }

        if(barcodeFormat == BarcodeFormat.CODE_128) {
            return new Code128Listener(editText);
        }

        if(barcodeFormat == BarcodeFormat.CODE_39) {
            return new Code39Listener(editText);
        }

        if(barcodeFormat == BarcodeFormat.CODE_93) {
            return new Code93Listener(editText);
        }

        if(barcodeFormat == BarcodeFormat.CODABAR) {
            return new CodabarListener(editText);
        }

        if(barcodeFormat == BarcodeFormat.ITF) {
            return new ITFListener(editText);
        }

        // QR, Data Matrix, Aztec and PDF417 all share the same non-empty check.
        if(barcodeFormat == BarcodeFormat.QR_CODE || barcodeFormat == BarcodeFormat.DATA_MATRIX || barcodeFormat == BarcodeFormat.AZTEC || barcodeFormat == BarcodeFormat.PDF_417) {
            return new Barcode2DCodeListener(editText);
        }

        // Any format not matched above gets no listener.
        return null;
    }
}
