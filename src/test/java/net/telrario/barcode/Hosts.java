/*
 * Acts out what the device and the user do around the app in tests: resetting static caches,
 * granting permissions, pumping the main looper until a condition holds, catching started
 * activities, making camera frames for the scanner, finding fragments and tapping dialog rows by
 * text. waitFor underlies most helpers: it idles the main looper, checks the condition, and sleeps
 * 10 ms between rounds for up to 10 seconds. Gallery is a content provider that a test registers
 * under the MediaStore authority so image saves and picks have somewhere to go.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;

import net.telrario.barcode.utils.ZXingUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the host does for the app in the tests: the main looper, the camera's frames, taps. */
public final class Hosts {
    /**
     * Only static members; no instances.
     */
    private Hosts() {
    }

    /**
     * Each test is a fresh process: no activity or file root is left from an earlier test's app.
     * The user grants the permissions; the speaker plays any sound (the scanner's beep).
     */
    public static void prepareHost() {
        // Both fields are static in their libraries, so they outlive a test run in the same
        // process unless emptied here.
        clearStatic(AppCompatDelegate.class, "sActivityDelegates");
        clearStatic(FileProvider.class, "sCache");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(QrBarcodeApp.getPermissions());
        // Any data source is reported as 100 ms long with no preparation delay, so the shadow
        // player has media info for whatever the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            ((Collection<?>) (value instanceof Map ? ((Map<?, ?>) value).keySet() : value)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes a test failure instead of being skipped.
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline 10 s out; the condition is checked at least once, right after the
        // first drain.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task already posted to the main looper, so waitFor(() -> true) is a
            // single drain.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short pause lets background threads make progress before the next drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda hand the intent back; getNextStartedActivity removes
        // it from the shadow's queue, so each started intent is returned once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A camera frame showing the code, as the scanner's decoder hands it on. */
    public static BarcodeResult cameraFrame(String text, BarcodeFormat format) throws Exception {
        boolean square = format == BarcodeFormat.QR_CODE;
        Bitmap code = ZXingUtils.createBarCode(text, format, 400, square ? 400 : 200);
        // Width and height are rounded down to even numbers because NV21 stores chroma per 2 by 2
        // block; 401 becomes 400.
        int w = code.getWidth() & ~1, h = code.getHeight() & ~1;
        // w*h luma bytes followed by w*h/2 interleaved chroma bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // In a black-and-white code the red channel equals the brightness, so it serves as
                // luminance: black gives 0 and white 255.
                nv21[y * w + x] = (byte) Color.red(code.getPixel(x, y));
            }
        }
        // Every chroma byte is 128, the neutral value, so the frame carries no colour.
        for (int i = w * h; i < nv21.length; i++) nv21[i] = (byte) 128;
        // The same bytes are decoded by MultiFormatReader, so the result holds a real Result;
        // decode throws if no code is found.
        PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(nv21, w, h, 0, 0, w, h, false);
        SourceData frame = new SourceData(nv21, w, h, ImageFormat.NV21, 0) {
            @Override
            public Bitmap getBitmap(Rect cropRect, int scaleFactor) {
                return code; // the device's JPEG encoder turns the frame back into this picture
            }
        };
        return new BarcodeResult(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance))), frame);
    }

    /** What the camera's decoder does with a decoded frame. */
    public static void decode(Activity main, BarcodeResult result) throws Exception {
        // Reaches the BarcodeView's private callback field, the one the app registered, and
        // delivers the result as the decoder would, then drains the looper so the app's handling
        // runs.
        BarcodeView barcodeView = ((DecoratedBarcodeView) main.findViewById(R.id.activity_main_deco_barcode_view)).getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(barcodeView)).barcodeResult(result);
        waitFor(() -> true);
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first fragment of that type; none found is a test failure.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the row with this text in the open dialog fragment of that type. */
    public static void tapInSheet(FragmentActivity activity, Class<? extends DialogFragment> type, String text) {
        // Drains first so a sheet opened by the preceding click is attached before its dialog is
        // read.
        waitFor(() -> true);
        Dialog dialog = fragment(activity, type).getDialog();
        View row = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        row.performClick();
        waitFor(() -> true);
    }

    public static View find(View view, String text) {
        // Depth-first search for exact text; contentEquals accepts any CharSequence, spanned text
        // included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void confirmLatestDialog() {
        waitFor(() -> true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * The device's gallery, served as MediaStore serves images: one picture to pick, and a
     * place for the pictures that the app saves.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set the file before the provider is used; any read-mode openFile
         * serves it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Thumbnail queries get an empty cursor with the requested columns; every other query
            // yields one row with _ID 1.
            if (uri.getPath().contains("thumbnails")) return new MatrixCursor(projection); // none made
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reads serve the static picture; any mode containing w gets a new temp file to write
            // into.
            if (!mode.contains("w")) return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                return ParcelFileDescriptor.open(File.createTempFile("saved", ".jpg"), ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                // A temp file that cannot be made is reported as the exception openFile is allowed
                // to throw.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with id 2 appended to the uri it was given.
            return ContentUris.withAppendedId(uri, 2);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update reports one row changed, whatever the selection.
            return 1;
        }
    }
}
