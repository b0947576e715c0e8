/*
 * Turns text into barcode bitmaps and decodes barcodes from images with ZXing. Encoding picks a
 * format-specific writer, paints the bit matrix black and white pixel by pixel, and scales Data
 * Matrix output up by a whole factor; QR codes also have a direct MultiFormatWriter path. Decoding
 * loads a bitmap from a content Uri or a file path, copies its pixels into a luminance source,
 * binarizes them and hands them to MultiFormatReader.
 */
package net.telrario.barcode.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.Size;

import java.io.IOException;
import java.util.Hashtable;

public class ZXingUtils {

    /**
     * @param contents barcode contents
     * @param format must be not null
     * @param width requested width
     * @param height requested height
     *
     * @return barcode bitmap, or null on failure
     */
    public static Bitmap createBarCode(String contents, BarcodeFormat format, int width, int height) {
        try {
            // The hints table stays empty, so each writer uses its own default margin and error
            // correction.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();

            Writer writer = createWriter(format);
            // Unsupported formats throw here only to reach the catch below, which logs and returns
            // null.
            if(writer==null) throw new RuntimeException("Format Not supported.");

            // The matrix can be larger than requested when the content needs more modules, so the
            // bitmap takes the matrix's size, not width and height.
            BitMatrix matrix = writer.encode(contents, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // RGB_565 is enough for two opaque colors and uses half the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for(int x = 0; x < w; ++x) {
                for(int y = 0; y < h; ++y) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            // Data Matrix output goes through drawScaledBitmap to enlarge it toward the requested
            // size by a whole-number factor.
            if(format== BarcodeFormat.DATA_MATRIX) {
                return drawScaledBitmap(bitmap, new Size(width, height));
            }
            return bitmap;
        } catch (Exception e) {
            NLogger.e(e);
        }
        return null;
    }

    public static Bitmap createBarCode(String text, BarcodeFormat format, int widthAndHeight) {
        return createBarCode(text, format, widthAndHeight, widthAndHeight);
    }

    public static Bitmap createQrcode(Context context, String targetString) throws Exception {
        return createQrcode(context, targetString,500);
    }

    public static Bitmap createQrcode(Context context, String targetString, int imageSize) throws Exception {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // Unlike createBarCode, errors propagate to the caller and no hints are passed.
        BitMatrix bitMatrix = multiFormatWriter.encode(targetString, BarcodeFormat.QR_CODE, imageSize, imageSize, null);

        int whiteColor = ContextCompat.getColor(context, android.R.color.white);
        int blackColor = ContextCompat.getColor(context, android.R.color.black);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Fills one row-major array at index y*width+x and writes it with a single setPixels call;
        // for width 300, pixel (5,2) lands at 605.
        int[] arr = new int[width*height];
        for(int y = 0; y < height; ++y) {
            int offset = y * width;
            for(int x = 0; x < width; ++x) {
                arr[offset + x] = bitMatrix.get(x, y) ? blackColor : whiteColor;
            }
        }

        Bitmap qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrCodeBitmap.setPixels(arr, 0, width, 0, 0, width, height);
        return qrCodeBitmap;
    }

    /**
     * @param format NULL or an unsupported format gives null
     */
    private static Writer createWriter(BarcodeFormat format) {
        // Formats without a writer here, such as MAXICODE or RSS_14, fall through to null.
        if(format==null) return null;
        if(format== BarcodeFormat.QR_CODE) {
            return new QRCodeWriter();
        } else if(format==BarcodeFormat.DATA_MATRIX) {
            return new DataMatrixWriter();
        } else if(format==BarcodeFormat.AZTEC) {
            return new AztecWriter();
        } else if(format==BarcodeFormat.PDF_417) {
            return new PDF417Writer();
        } else if(format==BarcodeFormat.CODE_128) {
            return new Code128Writer();
        } else if(format==BarcodeFormat.CODE_39) {
            return new Code39Writer();
        } else if(format==BarcodeFormat.CODE_93) {
            return new Code93Writer();
        } else if(format==BarcodeFormat.CODABAR) {
            return new CodaBarWriter();
        } else if(format==BarcodeFormat.ITF) {
            return new ITFWriter();
        } else if(format==BarcodeFormat.UPC_A) {
            return new UPCAWriter();
        } else if(format==BarcodeFormat.UPC_E) {
            return new UPCEWriter();
        } else if(format==BarcodeFormat.EAN_8) {
            return new EAN8Writer();
        } else if(format==BarcodeFormat.EAN_13) {
            return new EAN13Writer();
        }
        return null;
    }

    public static Bitmap drawScaledBitmap(Bitmap bitmap, Size bounding) throws Exception {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Integer division picks the largest whole scale that fits both bounds. A 24×24 symbol in
        // 500×300 gives min(20, 12) = 12 and a 288×288 result; a factor of 0 or 1 returns the
        // bitmap unchanged.
        int scaleFactor = Math.min(bounding.width / bitmapWidth, bounding.height / bitmapHeight);

        if (scaleFactor > 1) {
            bitmapWidth *= scaleFactor;
            bitmapHeight *= scaleFactor;
            // A filter value of false samples the nearest pixel, so module edges stay sharp.
            return Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(ContentResolver resolver, Uri imageUri) {
        if(imageUri==null) return null;

        // Android 11 and later decode through ImageDecoder; Android 10 and earlier use the
        // MediaStore call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return getBitmapImageDecoder(resolver, imageUri);
        } else {
            return getBitmapLegacy(resolver, imageUri);
        }
    }

    public static Bitmap getBitmapFromUri(Activity activity, Uri imageUri) {
        return getBitmap(activity.getContentResolver(), imageUri);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private static Bitmap getBitmapImageDecoder(ContentResolver resolver, Uri imageUri) {
        try {
            ImageDecoder.Source source = ImageDecoder.createSource(resolver, imageUri);
            // use ImageDecoder instead of MediaStore API for API Level > 29
            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
            // Copies into a mutable RGBA_F16 bitmap, because ImageDecoder's result is immutable
            // and may be hardware-backed, and getPixels in read cannot work on a hardware bitmap.
            return bitmap.copy(Bitmap.Config.RGBA_F16, true);
        } catch(IOException e) {
            NLogger.e(e);
        }
        return null;
    }

    private static Bitmap getBitmapLegacy(ContentResolver resolver, Uri imageUri) {
        try {
            return MediaStore.Images.Media.getBitmap(resolver, imageUri);
        } catch (IOException e) {
            NLogger.e(e);
        }
        return null;
    }

    private static Result read(Bitmap bitmap) throws Exception {
        if(bitmap==null) return null;

        Result result;
        RGBLuminanceSource source;
        BinaryBitmap binaryBitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels copies width*height ARGB ints row by row, and RGBLuminanceSource turns them
        // into luminance values.
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        // The bitmap is recycled as soon as its pixels are copied, so callers must not draw or
        // reuse it afterwards.
        bitmap.recycle();

        source = new RGBLuminanceSource(width, height, data);
        binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // decode throws NotFoundException when no barcode is found, and it propagates to the
        // caller; a null bitmap returns null instead.
        result = new MultiFormatReader().decode(binaryBitmap);
        return result;
    }

    public static Result readBarcode(Activity activity, Uri uri) throws Exception {
        Bitmap bitmap = getBitmapFromUri(activity, uri);
        bitmap = BitmapUtils.getResizedBitmap(bitmap, 400);
        return read(bitmap);
    }

    public static Result readBarcode(String uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 4 keeps every fourth pixel in each dimension, so a 4000×3000 photo
        // becomes 1000×750, one sixteenth of the pixels. decodeFile returns null for an unreadable
        // path, which read turns into a null result.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        return read(bitmap);
    }
}
