/*
 * Describes one kind of code: a display name, a description and a ZXing BarcodeFormat, all
 * changeable through setters. getQrcodeItem builds the QR code entry, whose description comes from
 * string resources.
 */
package net.telrario.barcode.ui.items;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.R;

public class BarcodeItem {
    private String        itemName;
    private String        itemDesc;
    private BarcodeFormat itemFormat;

    public BarcodeItem() {
    }

    public BarcodeItem(String itemName, String itemDesc, BarcodeFormat barcodeFormat) {
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.itemFormat = barcodeFormat;
    }

    /**
     * Only the description is looked up through the Context; the name is a fixed literal and is
     * not localized.
     */
    public static BarcodeItem getQrcodeItem(Context context) {
        return new BarcodeItem("Qr code", context.getString(R.string.lbl_code_qr_hint), BarcodeFormat.QR_CODE);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public BarcodeFormat getItemFormat() {
        return itemFormat;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemFormat(BarcodeFormat itemFormat) {
        this.itemFormat = itemFormat;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Prints all three fields, with the name and description in quotes, for logging.
     */
    @Override
    public String toString() {
        return "BarcodeItem{" +
                "itemName='" + itemName + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemFormat=" + itemFormat +
                '}';
    }
}
