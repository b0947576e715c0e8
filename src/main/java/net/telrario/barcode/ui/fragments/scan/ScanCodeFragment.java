/*
 * Runs a live camera barcode scanner and an image-picker path, and both save decoded barcodes
 * through DataService and open BarcodeDetailActivity. onCreateView starts continuous decoding with
 * callback. Each hit stops decoding, is filtered, saved and shown, and decoding restarts four
 * seconds later. A picked image goes from onImagesSelected to LoadNDetectImageTask, which decodes
 * it off the main thread behind a progress dialog and saves it with a thumbnail path. flashOn and
 * cameraId survive recreation through the state saver. onStart rebuilds the beep settings,
 * onResume and onPause resume and pause the scanner, and both save paths set
 * ScanCodeHistoryFragment.renew.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.state.State;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.kroegerama.imgpicker.BottomSheetImagePicker;
import com.kroegerama.imgpicker.ButtonType;

import java.util.List;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.R;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.activities.SettingsActivity;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.utils.ClipboardUtils;
import net.telrario.barcode.utils.CloseUtil;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.OrientationUtils;
import net.telrario.barcode.utils.PathUtil;
import net.telrario.barcode.utils.ScreenUtil;
import net.telrario.barcode.utils.ToastFactory;
import net.telrario.barcode.utils.ZXingUtils;

public class ScanCodeFragment extends AbsBaseFragment implements BottomSheetImagePicker.OnImagesSelectedListener {
    private BarcodeView mBarcodeView;
    private DecoratedBarcodeView mDecoBarcodeView;

    private View.OnKeyListener mKeyListener;
    private AppCompatImageButton mFlashButton;
    private AppCompatImageButton mCameraChangeButton;
    private AppCompatImageButton mScreenRotationButton;
    private AppCompatImageButton mImagePickButton;

    private MenuItem mCreateItem;
    private BeepManager mBeepManager;

    /**
     * Handles each live decode. Every early return still reaches the finally block, so a duplicate
     * scan shows its toast and decoding restarts 4000 ms later, like a saved one.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        @SuppressLint("MissingPermission")
        public void barcodeResult(BarcodeResult result)
        {
            try {
                mBeepManager.playBeepSoundAndVibrate();
                // Stops decoding before the result is processed, so no second result arrives while
                // the database check, save and navigation run.
                mBarcodeView.stopDecoding();

                final String content = result.getText();
                if (ObjectUtil.isEmpty(content)) {
                    ToastFactory.error(mContext, R.string.err_scan_empty);
                    return;
                }

                DataService dataService = DataService.newInstance(mContext);

                // check already scanned
                final int groupId = 0;
                // A repeat of content already stored in group 0 stops here, before any save,
                // clipboard copy or navigation.
                final boolean isAlreadyScanned = dataService.exist(groupId, content);
                if (isAlreadyScanned) {
                    ToastFactory.error(mContext, R.string.err_already_scanned);
                    return;
                }

                // save barcode information to db
                BarcodeRecord record = dataService.save(groupId, result);

                // if success, goto BarcodeDetailActivity
                if (ObjectUtil.isNotNull(record)) {
                    // set renew variable for result processing
                    ScanCodeHistoryFragment.renew = true;

                    // if scan copy to clipboard option is enable, copy to clipboard
                    if (OptionService.newInstance(mContext).isScanCopyClipboard()) {
                        // just insert information into clipboard
                        ClipboardUtils.copy(mContext, record.getBarcodeContent());
                    }

                    // In batch mode the record is still saved and copied, but the detail screen is
                    // skipped and scanning simply resumes.
                    if(!isBatchMode) {
                        Intent intent = BarcodeDetailActivity.newIntent(getActivity(), record);
                        startActivity(intent);
                    }
                }
            }
            finally {
                // resume continuous decoding after a short pause
                handlerTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the same callback again, so the stop, process and restart cycle
                        // repeats for every scan.
                        mDecoBarcodeView.decodeContinuous(callback);
                    }
                }, 4000);
            }
        }
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {}
    };

    /**
     * Mirrors the torch state set in onClick and decides which icon refreshFlashButtonImage shows.
     */
    @State
    public boolean flashOn = false;
    /**
     * Holds the camera id last chosen by the camera switch button: 1 after leaving the back or
     * default camera, 0 otherwise.
     */
    @State
    public int cameraId = 0;

    /**
     * A Handler built without arguments binds to the looper of the thread that creates the
     * fragment, so the delayed decode restart runs on that thread.
     */
    private Handler handlerTimer = new Handler();

    public ScanCodeFragment() { }

    public static ScanCodeFragment newInstance() {
        return new ScanCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_scan_barcode;
    }

    /**
     * Both the camera and gallery buttons are set to None, so the sheet offers only its image
     * grid. The selection arrives in onImagesSelected, which this fragment implements.
     */
    private void pickPicture() {
        new BottomSheetImagePicker.Builder(getString(R.string.lbl_pick_single_image))
                .cameraButton(ButtonType.None)
                .galleryButton(ButtonType.None)
                .peekHeight(R.dimen.peekHeight)
                .columnSize(R.dimen.columnSize)
                .requestTag("single")
                .show(getChildFragmentManager(), null);
    }

    /**
     * Dispatches on the id of the tapped button, which each listener in onCreateView passes in.
     */
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_flash_btn:
                try {
                    // Toggles the torch and flashOn together. The finally block refreshes the icon
                    // even if setTorch throws, and the exception then still propagates.
                    if (flashOn) {
                        mBarcodeView.setTorch(false);
                        flashOn = false;
                    } else {
                        mBarcodeView.setTorch(true);
                        flashOn = true;
                    }
                }
                finally {
                    refreshFlashButtonImage();
                }
                break;
            case R.id.activity_main_camera_rotation_btn:
                try {
                    CameraSettings preSettings = mBarcodeView.getCameraSettings();
                    boolean active = mBarcodeView.isPreviewActive();

                    // Pauses an active preview before changing the requested camera.
                    // mDecoBarcodeView.resume() then reopens it, and any exception is logged, not
                    // rethrown.
                    if (active)
                        mBarcodeView.pause();

                    CameraSettings cameraSettings = mBarcodeView.getCameraSettings();

                    // Camera.CameraInfo.CAMERA_FACING_BACK = 0; Camera.CameraInfo.CAMERA_FACING_FRONT = 1;
                    int requestedCameraId = cameraSettings.getRequestedCameraId();

                    // For example, a requested id of -1 or 0 becomes 1, and 1 becomes 0. Any other
                    // value also maps to 0.
                    if (requestedCameraId == 0 || requestedCameraId == -1) { // -1:default, 0:back camera
                        cameraId = 1; // front
                    } else {
                        cameraId = 0; // back
                    }

                    cameraSettings.setRequestedCameraId(cameraId);
                    mBarcodeView.setCameraSettings(preSettings);
                    mDecoBarcodeView.resume();
                }
                catch(Exception e){
                    NLogger.e(e);
                }
                break;
            case R.id.activity_main_screen_rotation_btn:
                FragmentActivity activity = getActivity();
                // Returns when the fragment is not attached to an activity.
                if (activity == null) return;

                // Locks the screen to the opposite of its current orientation: landscape locks
                // portrait, and portrait locks landscape.
                if (ScreenUtil.isLandscape(activity)) {
                    OrientationUtils.lockOrientationPortrait(activity);
                } else {
                    OrientationUtils.lockOrientationLandscape(activity);
                }

                break;
            case R.id.activity_main_image_pick_btn:
                pickPicture();
                break;
        }
    }

    /**
     * Runs on every onStart, so beep and vibrate options changed in settings apply when the user
     * returns. mContext must be an Activity or the cast throws ClassCastException.
     */
    private void refreshBeepConfiguration() {
        mBeepManager = new BeepManager((Activity) mContext);

        // get saved beep, vibrate configuration
        OptionService optionService = OptionService.newInstance(mContext);
        mBeepManager.setBeepEnabled(optionService.isBeepEnable());
        mBeepManager.setVibrateEnabled(optionService.isVibrateEnable());
    }

    private void refreshFlashButtonImage() {
        // Returns when the buttons are not yet bound by onCreateView. Failures in the drawable
        // lookup are only logged.
        if(null == mFlashButton) return;
        try {
            if (flashOn)
                mFlashButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_flash_on_white_24dp));
            else
                mFlashButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_flash_off_white_24dp));
        }
        catch(Exception e){
            NLogger.e(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)  {
        View parent = super.onCreateView(inflater, container, savedInstanceState);

        mFlashButton = (AppCompatImageButton) parent.findViewById(R.id.activity_main_flash_btn);
        mCameraChangeButton = (AppCompatImageButton) parent.findViewById(R.id.activity_main_camera_rotation_btn);
        mScreenRotationButton = (AppCompatImageButton) parent.findViewById(R.id.activity_main_screen_rotation_btn);
        mImagePickButton = (AppCompatImageButton) parent.findViewById(R.id.activity_main_image_pick_btn);

        // Each lambda ignores its view argument and passes the field, which is the same button.
        mFlashButton.setOnClickListener(v-> onClick(mFlashButton));
        mCameraChangeButton.setOnClickListener(v-> onClick(mCameraChangeButton));
        mScreenRotationButton.setOnClickListener(v-> onClick(mScreenRotationButton));
        mImagePickButton.setOnClickListener(v-> onClick(mImagePickButton));

        // Camera ids run from 0 to getNumberOfCameras() - 1, so the button that switches between
        // ids 0 and 1 is disabled when fewer than two cameras exist.
        if (Camera.getNumberOfCameras() < 2) {
            mCameraChangeButton.setEnabled(false);
        }

        mDecoBarcodeView = (DecoratedBarcodeView) parent.findViewById(R.id.activity_main_deco_barcode_view);
        // Registers the callback as soon as the view exists. The preview itself is started by
        // resume() in onResume.
        mDecoBarcodeView.decodeContinuous(callback);

        mBarcodeView = mDecoBarcodeView.getBarcodeView();
        mBarcodeView.setFramingRectSize(ScreenUtil.getBarcodeAreaSize(mContext));

        return parent;
    }

    private boolean isBatchMode = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scan, menu);

        MenuItem item = menu.findItem(R.id.menu_switch);
        // The switch's checked state drives isBatchMode: grey text when off, primary text when on.
        final SwitchCompat actionView = (SwitchCompat) item.getActionView();
        actionView.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_400));

        actionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isBatchMode = isChecked;
                if (isChecked) {
                    actionView.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
                } else {
                    actionView.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_400));
                }
            }
        });
    }

    @Override
    public void onImagesSelected(List<? extends Uri> uris, String tag) {
        if (ObjectUtil.isEmpty(uris)) return;

        Uri uri = uris.get(0);
        try {
            // On Q and later, the content URI string serves as both the decode source and the
            // stored thumbnail. Earlier versions decode from a file path and store the MediaStore
            // thumbnail URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String uriString = uri.toString();
                AdvancedAsyncTaskCompat.executeParallel(new LoadNDetectImageTask(uriString, uriString));
            } else {
                String fromImagePath = PathUtil.getPath(mContext, uri);
                // A non-numeric last path segment makes this throw NumberFormatException, which
                // the catch below logs, so no task starts and renew stays unchanged.
                Uri thumbnailUri = thumbnailURIFromOriginalURI(uri);
                String thumbnailUriString = "";
                // When no thumbnail is found the string stays empty, and onPostExecute then
                // decodes but saves nothing.
                if(thumbnailUri != null) thumbnailUriString = thumbnailUri.toString();
                AdvancedAsyncTaskCompat.executeParallel(new LoadNDetectImageTask(fromImagePath, thumbnailUriString));
            }

            // set renew variable for result processing
            ScanCodeHistoryFragment.renew = true;
        } catch(Exception e) {
            NLogger.e(e);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class LoadNDetectImageTask extends AdvancedAsyncTask<String, String, Result> {
        private String imagePathOrId;
        /**
         * Stored with the saved record. When it is empty, the decoded result is shown nowhere and
         * not saved.
         */
        private String thumbnailImageFilePath;

        public LoadNDetectImageTask(String imagePathOrId, String thumbnailImageFilePath) {
            this.imagePathOrId = imagePathOrId;
            this.thumbnailImageFilePath = thumbnailImageFilePath;
        }

        private MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new MaterialDialog.Builder(mContext)
                    .content(R.string.lbl_loading)
                    .progress(true, 0)
                    .build();

            // Shows an indeterminate progress dialog through DialogUtils with an orientation lock,
            // and onPostExecute dismisses it.
            DialogUtils.showDialogWithOrientationLock(mContext, dialog);
        }

        @Override
        protected Result doInBackground(String... params) {
            // Empty or null input yields a null result, which onPostExecute reports with a toast.
            if (TextUtils.isEmpty(imagePathOrId)) return null;

            try {
                // bitmap for scanning barcode
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return ZXingUtils.readBarcode((Activity) mContext, Uri.parse(imagePathOrId));
                }
                else {
                    return ZXingUtils.readBarcode(imagePathOrId);
                }
            } catch (Exception e) {
                // Any decode failure is logged and becomes null, the same as finding no barcode.
                NLogger.e(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Result result) {
            try {
                // Dismisses first, so the dialog closes on every outcome unless dismiss itself
                // throws.
                dialog.dismiss();

                // failed to read barcode
                if (result == null) {
                    ToastFactory.show(mContext, getString(R.string.err_read_barcode_in_image));
                    return;
                }

                // Unlike the camera path, this does not call exist or read isBatchMode, so a
                // decoded image is always saved and opened when a thumbnail path exists.
                if (ObjectUtil.isNotEmpty(thumbnailImageFilePath)) {
                    DataService dataService = DataService.newInstance(mContext);
                    BarcodeRecord record = dataService.save(0, result, thumbnailImageFilePath);

                    if (ObjectUtil.isNull(record)) return;
                    Intent intent = BarcodeDetailActivity.newIntent(mContext, record);
                    startActivity(intent);
                }

            } catch (Exception e) {
                NLogger.e(e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here, and every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(SettingsActivity.newIntent(mContext));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The view can be null if the lifecycle runs before onCreateView, so both pause and resume
        // are guarded.
        if (mDecoBarcodeView != null)
            mDecoBarcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        OrientationUtils.lockOrientation(getActivity());

        if (mDecoBarcodeView != null)
            mDecoBarcodeView.resume();

        // Refreshes the icon so it matches a flashOn value restored from saved state.
        refreshFlashButtonImage();
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshBeepConfiguration();
    }

    /**
     * 원본 이미지의 Original URI로 썸네일 이미지의 URI를 반환합니다.
     */
    public Uri thumbnailURIFromOriginalURI(Uri original)
    {
        String idPart = original.getLastPathSegment();
        // Parsing to long and back normalises the id, so a segment such as "0042" becomes "42".
        long idOfImage = Long.parseLong(idPart);
        String imageId = "" + idOfImage;

        return uriToThumbnail(imageId);
    }

    public Uri uriToThumbnail(final String imageId)
    {
        String[] projection = {MediaStore.Images.Thumbnails.DATA};

        // getContext() is read at call time, so this must run while the fragment is attached.
        ContentResolver resolver = getContext().getContentResolver();

        final int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        // Looks up thumbnail rows whose IMAGE_ID matches, and a null cursor means no thumbnail,
        // returning null.
        Cursor thumbnailCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[] {imageId}, null);
        if(null == thumbnailCursor) return null; // no result

        try {
            Uri uri = null;
            if (thumbnailCursor.moveToFirst()) {
                // The DATA column holds a file path, so the parsed Uri has no scheme, only a path.
                String thumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                uri = Uri.parse(thumbnailPath);
                return uri;
            } else {
                // generate the thumbnail, then query again
                MediaStore.Images.Thumbnails.getThumbnail(resolver,
                        Long.parseLong(imageId), kind, null);
                // After asking MediaStore to generate the thumbnail the query is repeated once; a
                // thumbnail it could not store leaves no row, and then there is none.
                Cursor generatedCursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(resolver, Long.parseLong(imageId), kind, projection);
                if (null != generatedCursor && generatedCursor.moveToFirst()) {
                    // Column 0 is DATA, the only column in projection.
                    uri = Uri.parse(generatedCursor.getString(0));
                }
                CloseUtil.close(generatedCursor);
            }

            // Still null when the regenerated query found no row.
            return uri;
        }
        finally {
            // Closed on every path, after the repeated query too.
            thumbnailCursor.close();
        }
    }
}
