/*
 * Switches an EditText to numeric entry when the barcode format is EAN-8 or EAN-13; null arguments
 * or any other format leave the input type untouched.
 */
package net.telrario.barcode.utils;

import android.text.InputType;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;

public class InputTypeSetter {
    public static void set(EditText editText, BarcodeFormat format) {
        if(editText==null) return;
        if(format==null) return;
        if(BarcodeFormat.EAN_8==format || BarcodeFormat.EAN_13==format) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

}
