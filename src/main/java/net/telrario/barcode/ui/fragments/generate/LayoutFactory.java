/*
 * Picks the creation-screen layout for a BarcodeItem from its ZXing format, with a generic layout
 * for any format not listed.
 */
package net.telrario.barcode.ui.fragments.generate;

import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.R;
import net.telrario.barcode.ui.items.BarcodeItem;

public class LayoutFactory {

    /**
     * Each of the 13 formats offered on the types screen has its own branch, and the branch order
     * does not matter because each compares a distinct enum constant. A null format, or any other
     * ZXing format such as MAXICODE or RSS_14, falls through to the generic layout. A null item
     * throws a NullPointerException at getItemFormat.
     */
    public static int getLayoutId(BarcodeItem item) {

        BarcodeFormat format = item.getItemFormat();

        if (format == BarcodeFormat.EAN_8) {
            return R.layout.fg_create_barcode_ean_8;
        } else if (format == BarcodeFormat.EAN_13) {
            return R.layout.fg_create_barcode_ean_13;
        } else if (format == BarcodeFormat.UPC_A) {
            return R.layout.fg_create_barcode_upc_a;
        } else if (format == BarcodeFormat.UPC_E) {
            return R.layout.fg_create_barcode_upc_e;

        } else if (format == BarcodeFormat.CODE_128) {
            return R.layout.fg_create_barcode_code_128;
        } else if (format == BarcodeFormat.CODE_39) {
            return R.layout.fg_create_barcode_code_39;
        } else if (format == BarcodeFormat.CODE_93) {
            return R.layout.fg_create_barcode_code_93;
        } else if (format == BarcodeFormat.CODABAR) {
            return R.layout.fg_create_barcode_code_codabar;
        } else if (format == BarcodeFormat.ITF) {
            return R.layout.fg_create_barcode_code_itf;
        } else if (format == BarcodeFormat.DATA_MATRIX) {
            return R.layout.fg_create_barcode_data_matrix;
        } else if (format == BarcodeFormat.QR_CODE) {
            return R.layout.fg_create_barcode_qr;
        } else if (format == BarcodeFormat.AZTEC) {
            return R.layout.fg_create_barcode_aztec;
        } else if (format == BarcodeFormat.PDF_417) {
            return R.layout.fg_create_barcode_pdf_417;
        }
        return R.layout.fg_create_barcode;

    }
}
