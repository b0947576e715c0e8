/*
 * Robolectric tests of the scan screen in MainActivity. A decoded camera frame or a picked gallery
 * image is checked for what DataService stores, what reaches the clipboard and which activity is
 * started next. The flash, camera, orientation and settings controls are checked for their effect.
 * Each test starts from startMain, which registers two fake cameras before building MainActivity.
 * The decode and pickFromGallery helpers then feed input into that activity. For the image tests,
 * the Hosts.Gallery class is registered as the provider under MediaStore.AUTHORITY.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.kroegerama.imgpicker.BottomSheetImagePicker;
import net.telrario.barcode.utils.ZXingUtils;
import java.io.FileOutputStream;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.activities.SettingsActivity;
import net.telrario.barcode.ui.fragments.scan.ScanCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Both are set again before every test by startMain.
     */
    private Context app;
    private MainActivity main;

    @Before
    public void startMain() {
        app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
        // Camera ids 0 and 1 get facing values 0 and 1, which Camera.CameraInfo defines as back
        // and front. The rotation test expects its button enabled and camera id 1 selectable.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        // setup brings the activity to the resumed state, so its views and the scan fragment are
        // in place when a test body runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void decode(BarcodeResult result) throws Exception {
        Hosts.decode(main, result);
    }

    /**
     * Gives the text of the first item of the primary clip, or null when no clip has been set. The
     * batch-mode test uses the null to prove nothing was copied.
     */
    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void cameraScanSavesCopiesAndOpensDetail() throws Exception {
        decode(Hosts.cameraFrame("https://example.org/a", BarcodeFormat.QR_CODE));

        // One decode must leave exactly one saved record, with content, content type URI and
        // format QR_CODE stored as strings, and a thumbnail file that is not empty.
        List<BarcodeRecord> records = DataService.newInstance(app).getBarcodeRecords(0);
        assertEquals(1, records.size());
        BarcodeRecord record = records.get(0);
        assertEquals("https://example.org/a", record.getBarcodeContent());
        assertEquals("URI", record.getBarcodeContentType());
        assertEquals("QR_CODE", record.getBarcodeContentFormat());
        assertTrue(new File(record.getBarcodeThumbnailPath()).length() > 0);
        assertEquals("https://example.org/a", clipboard());
        // The started intent names BarcodeDetailActivity and carries the saved record as a
        // Parcelable under KEYWORD_RECORD.
        Intent detail = Hosts.nextStarted(main);
        assertEquals(BarcodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        BarcodeRecord shown = detail.getParcelableExtra(BarcodeDetailActivity.KEYWORD_RECORD);
        assertEquals("https://example.org/a", shown.getBarcodeContent());
    }

    @Test
    public void emptyOrRepeatedCodeIsRefused() throws Exception {
        decode(Hosts.cameraFrame("https://example.org/a", BarcodeFormat.QR_CODE));
        // Drains the detail intent from the first scan, so the later assertNull sees only what the
        // repeated scan started.
        shadowOf(main).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the scanner resumes after 4 s
        decode(Hosts.cameraFrame("https://example.org/a", BarcodeFormat.QR_CODE));
        // Decoding the same content a second time shows err_already_scanned and starts nothing.
        assertEquals(app.getString(R.string.err_already_scanned), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A result with empty text and null raw bytes and points shows err_scan_empty. The count
        // stays at one, so neither the repeat nor the empty code was saved.
        decode(new BarcodeResult(new Result("", null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(app.getString(R.string.err_scan_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataService.newInstance(app).getBarcodeRecords(0).size());
    }

    @Test
    public void batchModeKeepsScanningAndCopyFollowsTheOption() throws Exception {
        // Turning copy-on-scan off here is what makes clipboard() return null at the end of this
        // test.
        OptionService.newInstance(app).setScanCopyClipboard(false);
        Hosts.waitFor(() -> true);
        // The batch switch is the action view of menu_switch in the activity toolbar. With it
        // checked, a scan is saved but no detail screen is opened.
        SwitchCompat batch = (SwitchCompat) ((Toolbar) main.findViewById(R.id.activity_toolbar)).getMenu()
                .findItem(R.id.menu_switch).getActionView();
        batch.setChecked(true);

        // A 13-digit EAN_13 value is expected to be stored with content type PRODUCT, where the QR
        // URL above gave URI.
        decode(Hosts.cameraFrame("4006381333931", BarcodeFormat.EAN_13));
        BarcodeRecord record = DataService.newInstance(app).getBarcodeRecords(0).get(0);
        assertEquals("4006381333931", record.getBarcodeContent());
        assertEquals("PRODUCT", record.getBarcodeContentType());
        assertEquals("EAN_13", record.getBarcodeContentFormat());
        // In batch mode nothing is started, and with the option off nothing is copied.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(clipboard());
    }

    @Test
    public void flashCameraRotationAndSettingsControlsAct() {
        // The test reads flashOn and cameraId as fields of ScanCodeFragment directly.
        ScanCodeFragment scan = Hosts.fragment(main, ScanCodeFragment.class);
        BarcodeView barcodeView = ((DecoratedBarcodeView) main.findViewById(R.id.activity_main_deco_barcode_view)).getBarcodeView();

        // Each click on the flash button flips flashOn, so two clicks return it to false.
        main.findViewById(R.id.activity_main_flash_btn).performClick();
        assertTrue(scan.flashOn);
        main.findViewById(R.id.activity_main_flash_btn).performClick();
        assertFalse(scan.flashOn);

        View cameraButton = main.findViewById(R.id.activity_main_camera_rotation_btn);
        assertTrue(cameraButton.isEnabled());
        // The first click asks the BarcodeView for camera id 1. The second returns the fragment's
        // cameraId to 0, so the button toggles between the two registered cameras.
        cameraButton.performClick();
        assertEquals(1, barcodeView.getCameraSettings().getRequestedCameraId());
        cameraButton.performClick();
        assertEquals(0, scan.cameraId);

        // One press of the screen-rotation button, starting from the default orientation, requests
        // LANDSCAPE.
        main.findViewById(R.id.activity_main_screen_rotation_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), Hosts.nextStarted(main).getComponent().getClassName());
    }

    /**
     * Writes the bitmap as a PNG to a temp file that Hosts.Gallery.picture points at, then opens
     * the picker from the pick button. The picker is found in the scan fragment's child fragment
     * manager. The explicit measure and layout at 480 by 800 are needed because a RecyclerView
     * creates no child views until it is laid out. Without them getChildAt(0) would be null and
     * the first picture could not be clicked.
     */
    private void pickFromGallery(Bitmap picture) throws Exception {
        Hosts.Gallery.picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(Hosts.Gallery.picture)) {
            // PNG is lossless, so the quality argument of 100 is ignored by Bitmap.compress.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.activity_main_image_pick_btn).performClick();
        Hosts.waitFor(() -> true);
        BottomSheetImagePicker picker = Hosts.fragment(Hosts.fragment(main, ScanCodeFragment.class).getChildFragmentManager(),
                BottomSheetImagePicker.class);
        RecyclerView grid = (RecyclerView) picker.getView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void pickedImageIsDecodedSavedAndOpened() throws Exception {
        Robolectric.setupContentProvider(Hosts.Gallery.class, MediaStore.AUTHORITY);
        // The 400 by 400 QR code drawn by ZXingUtils must decode back to the same text.
        pickFromGallery(ZXingUtils.createBarCode("https://example.org/picked", BarcodeFormat.QR_CODE, 400, 400));

        Intent detail = Hosts.nextStarted(main);
        assertEquals(BarcodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        BarcodeRecord record = DataService.newInstance(app).getBarcodeRecords(0).get(0);
        assertEquals("https://example.org/picked", record.getBarcodeContent());
        assertTrue(record.getBarcodeThumbnailPath().startsWith("content://media/"));
        // Opening the detail screen from that intent must put the thumbnail into the image view.
        // The test waits until a drawable is set.
        ImageView thumbnail = Robolectric.buildActivity(BarcodeDetailActivity.class, detail).setup().get()
                .findViewById(R.id.fg_bcode_content_iv);
        Hosts.waitFor(() -> thumbnail.getDrawable() != null);

        // A plain white 200 by 200 bitmap holds no barcode, so decoding fails with
        // err_read_barcode_in_image and the record count stays at one.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromGallery(blank);
        Hosts.waitFor(() -> app.getString(R.string.err_read_barcode_in_image).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DataService.newInstance(app).getBarcodeRecords(0).size());
    }

    @Test
    public void thumbnailLookupEndsWhenTheMediaStoreMakesNone() {
        Robolectric.setupContentProvider(Hosts.Gallery.class, MediaStore.AUTHORITY);
        // With a picture file that does not exist, the provider yields no thumbnail, and
        // thumbnailURIFromOriginalURI must then return null.
        Hosts.Gallery.picture = new File("no-such-picture.png");
        assertNull(Hosts.fragment(main, ScanCodeFragment.class)
                .thumbnailURIFromOriginalURI(Uri.parse("content://media/external/images/media/1")));
    }
}
