/*
 * Writes barcode images into the app's external cache directory as JPEG-named files, using the
 * current time in milliseconds as the name. Each method returns the file's canonical path, or an
 * empty string on empty input or any failure.
 */
package net.telrario.barcode.manager;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.utils.CloseUtil;
import net.telrario.barcode.utils.FileUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class ThumbnailManager {

    public static String copyBarcodeBitmap(String sourcePath) {

        if (ObjectUtil.isEmpty(sourcePath)) return "";

        File cacheDir = QrBarcodeApp.getInstance().getExternalCacheDir();
        File thumbnailFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");

        try {
            FileUtils.copy(new File(sourcePath), thumbnailFile);
            return thumbnailFile.getCanonicalPath();
        } catch (Exception e) {
            NLogger.e(e);
        }

        return "";
    }

    public static String saveBarcodeBitmap(Bitmap bitmap) {

        if (ObjectUtil.isNull(bitmap)) return "";

        File cacheDir = QrBarcodeApp.getInstance().getExternalCacheDir();
        File thumbnailFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(thumbnailFile);
            // Encodes at JPEG quality 95 out of 100, keeping output close to lossless at a
            // moderate file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
            // Closed explicitly before the path is computed; CloseUtil in finally also covers the
            // exception path.
            fout.close();

            return thumbnailFile.getCanonicalPath();
        } catch (Exception e) {
            NLogger.e(e);
        } finally {
            CloseUtil.close(fout);
        }

        return "";
    }
}
