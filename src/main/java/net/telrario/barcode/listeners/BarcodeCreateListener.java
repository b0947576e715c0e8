/*
 * Callback receiving a generated barcode bitmap; implementations may throw any exception.
 */
package net.telrario.barcode.listeners;

import android.graphics.Bitmap;

public interface BarcodeCreateListener {

    void created(Bitmap bitmap) throws Exception;
}
