/*
 * A camera barcode scanner screen, with a second path that decodes a barcode from a picked gallery
 * image. The camera path starts in onCreateView, where the decorated view decodes continuously
 * into callback. Each hit beeps, stops decoding, rejects empty or already-saved content, saves a
 * record, optionally copies it to the clipboard and opens the detail screen unless batch mode is
 * on. Scanning always restarts four seconds later. The image path runs from the bottom-sheet
 * picker through onImagesSelected to LoadNDetectImageTask, which decodes off the UI thread and
 * then saves the record and opens it. flashOn, cameraId and isBatchMode are shared between the
 * button handlers, the menu switch and the callbacks.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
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
import net.telrario.barcode.utils.CloseUtil;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.OrientationUtils;
import net.telrario.barcode.utils.PathUtil;
import net.telrario.barcode.utils.ScreenUtil;
import net.telrario.barcode.utils.ToastFactory;
import net.telrario.barcode.utils.ZXingUtils;

/**
 * Images picked in the sheet opened by pickPicture come back through onImagesSelected.
 */
public class ScanBarcodeFragment extends AbsBaseFragment implements BottomSheetImagePicker.OnImagesSelectedListener {
	
	public static ScanBarcodeFragment newInstance(){
        return new ScanBarcodeFragment();
    }

	private BeepManager mBeepManager;
	
	private DecoratedBarcodeView mDecoBarcodeView;
	private BarcodeView mBarcodeView;
	AppCompatImageButton mFlashButton;
	AppCompatImageButton mCameraChangeButton;
	AppCompatImageButton mScreenRotationButton;
	private AppCompatImageButton mImagePickButton;
	private MenuItem mCreateItem;
	private View.OnKeyListener mKeyListener;
	
	
    @Override
    public int getLayoutId() {
        return R.layout.fg_scan_barcode;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the batch switch and the
        // settings item would not appear.
        super.setHasOptionsMenu(true);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		mFlashButton = (AppCompatImageButton)view.findViewById(R.id.activity_main_flash_btn);
		mCameraChangeButton = (AppCompatImageButton)view.findViewById(R.id.activity_main_camera_rotation_btn);
		mScreenRotationButton = (AppCompatImageButton)view.findViewById(R.id.activity_main_screen_rotation_btn);
		mImagePickButton = (AppCompatImageButton)view.findViewById(R.id.activity_main_image_pick_btn);

		// Every button routes to the same onClick, which branches on the view id.
		mFlashButton.setOnClickListener(v -> onClick(mFlashButton));
		mCameraChangeButton.setOnClickListener(v -> onClick(mCameraChangeButton));
		mScreenRotationButton.setOnClickListener(v -> onClick(mScreenRotationButton));
		mImagePickButton.setOnClickListener(v -> onClick(mImagePickButton));

		// Switching only toggles between camera ids 0 and 1, so it is disabled when there are
		// fewer than two cameras.
		if(Camera.getNumberOfCameras() < 2){
			mCameraChangeButton.setEnabled(false);
		}
		
		mDecoBarcodeView = (DecoratedBarcodeView)view.findViewById(R.id.activity_main_deco_barcode_view);
		// Continuous decoding is registered here, and the camera itself starts when onResume calls
		// resume.
		mDecoBarcodeView.decodeContinuous(callback);
		mBarcodeView = mDecoBarcodeView.getBarcodeView();
		mBarcodeView.setFramingRectSize(ScreenUtil.getBarcodeAreaSize(mContext));
		
		return view;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scan, menu);

		// The switch's checked state is the only writer of isBatchMode. Grey text marks it off and
		// the primary text colour marks it on.
		final MenuItem item = menu.findItem(R.id.menu_switch);
		final SwitchCompat actionView = (SwitchCompat) item.getActionView();
		actionView.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_400));
		actionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isActive) {
				isBatchMode = isActive;
				if(isActive)
					actionView.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
				else
					actionView.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_400));
			}
		});
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int menuId = item.getItemId();

		// Only the settings item is handled here; every other id falls through to the superclass.
		if (menuId == R.id.menu_settings) {

			startActivity(SettingsActivity.newIntent(mContext));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private BarcodeCallback callback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			try {
				// mBeepManager is built in onStart, which runs before the fragment resumes and the
				// camera can deliver results.
				mBeepManager.playBeepSoundAndVibrate();
				// Decoding stops so the same code is not reported again while this one is handled.
				mBarcodeView.stopDecoding();

				String content = result.getText();
				// Every early return still passes through the finally block, so scanning resumes
				// after four seconds even for empty or duplicate codes.
				if(ObjectUtil.isEmpty(content)){
					ToastFactory.error(mContext, R.string.err_scan_empty);
					return;
				}
				BarcodeRecord record = null;

				// Duplicates are detected by the decoded text before saving. A duplicate only
				// shows a toast and creates no new record.
				boolean exist = DataService.newInstance(mContext).exist(0, content);
				if(exist){
					ToastFactory.error(mContext, R.string.err_already_scanned);
					return;
				}

				// A null record means nothing was saved, so neither the clipboard copy nor the
				// detail screen happens.
				record = DataService.newInstance(mContext).save(0, result);
				if(record==null)
					return;
				ScanBarcodeHistoryFragment.renew = true;

				OptionService optionService = OptionService.newInstance(mContext);
				if(optionService.isScanCopyClipboard()){
					ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(getActivity().CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("barcodeContent", record.getBarcodeContent());
					clipboard.setPrimaryClip(clip);
				}

				// In batch mode the user stays on the scanner so they can keep scanning, and the
				// detail screen is skipped.
				if(!isBatchMode) {
					Intent intent = BarcodeDetailActivity.newIntent(getActivity(), record);
					startActivity(intent);
				}
			}finally {
				// resume scanning after a short pause
				handlerTimer.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Registering the callback again undoes the stopDecoding call made when
						// the result arrived.
						mDecoBarcodeView.decodeContinuous(callback);
					}
				}, 4 * 1000);
			}
		}
		
		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		
		// The view is null until onCreateView has run.
		if(mDecoBarcodeView!=null)
			mDecoBarcodeView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();

		OrientationUtils.lockOrientation(getActivity());

		if(mDecoBarcodeView!=null)
			mDecoBarcodeView.resume();
		
		// The icon is resynced here because flashOn may have been restored by the state saver
		// while the button still shows its layout default.
		refreshFlashButtonImage();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		refreshBeepConfiguration();
	}
	
	private void refreshBeepConfiguration(){
		// A new BeepManager is built on every start, so beep and vibrate changes made in
		// SettingsActivity apply when the user returns.
		mBeepManager = new BeepManager(getActivity());
		final OptionService option = OptionService.newInstance(mContext);
		mBeepManager.setBeepEnabled(option.isBeepEnable());
		mBeepManager.setVibrateEnabled(option.isVibrateEnable());
	}
	
	/**
	 * flashOn is public so the generated state saver can read and assign it directly.
	 */
	public boolean flashOn = false;
	protected void onClick(View btn){
		
		switch (btn.getId()) {
		case R.id.activity_main_flash_btn:
			try{
				// The torch and the flag flip together. The finally block updates the icon even if
				// setTorch throws.
				if(flashOn){
					mBarcodeView.setTorch(false);
					flashOn = false;
				}else{
					mBarcodeView.setTorch(true);
					flashOn = true;
				}
			}finally{
				refreshFlashButtonImage();
			}
			break;
		case R.id.activity_main_camera_rotation_btn:
			try{
				CameraSettings cameraSettings = mBarcodeView.getCameraSettings();
				// The preview is paused first so that resume reopens the camera with the new
				// requested id.
				if(mBarcodeView.isPreviewActive())
					mBarcodeView.pause();
				CameraSettings currentSettings = mBarcodeView.getCameraSettings();
				int id = currentSettings.getRequestedCameraId();
				// For example, a requested id of 0 or -1 (no explicit request) gives 1, and 1
				// gives 0.
				if(id==0 || id == -1)
					cameraId = 1;
				else
					cameraId = 0;
				currentSettings.setRequestedCameraId(cameraId);
				// Any failure while switching is caught and logged, leaving the current camera in
				// place.
				mBarcodeView.setCameraSettings(cameraSettings);
				mDecoBarcodeView.resume();
			}catch(Exception e){NLogger.e(e);}

			break;
		case R.id.activity_main_screen_rotation_btn:

			FragmentActivity activity = getActivity();
			if (activity == null)
				return;

			// This flips the locked orientation: landscape becomes portrait and anything else
			// becomes landscape.
			if(ScreenUtil.isLandscape(activity))
				OrientationUtils.lockOrientationPortrait(activity);
			else
				OrientationUtils.lockOrientationLandscape(activity);

			break;
		case R.id.activity_main_image_pick_btn:
			pickPicture();
			break;
		}
	}
	
	
	private void refreshFlashButtonImage(){
		
		// The button is null when this runs before onCreateView, for example from a click-free
		// lifecycle path.
		if(mFlashButton==null)
			return;
		
		try{
			if(flashOn){
				mFlashButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_flash_on_white_24dp));
			}else{
				mFlashButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_flash_off_white_24dp));
			}
		}catch(Exception e){
			NLogger.e(e);
		}
	}
	
	/**
	 * cameraId is public for the state saver and is assigned only by the camera switch branch of
	 * onClick.
	 */
	public int cameraId = 0;

	/**
	 * The handler delays the restart of scanning after each result.
	 */
	private Handler handlerTimer = new Handler();
	private boolean isBatchMode = false;

	private void pickPicture() {
		// The camera and gallery buttons are hidden, so only images shown in the sheet can be
		// chosen. The "single" tag comes back to onImagesSelected, which ignores it.
		new BottomSheetImagePicker.Builder(getString(R.string.lbl_pick_single_image))
				.cameraButton(ButtonType.None)
				.galleryButton(ButtonType.None)
				.peekHeight(R.dimen.peekHeight)
				.columnSize(R.dimen.columnSize)
				.requestTag("single")
				.show(getChildFragmentManager(), null);
	}
	@Override
	public void onImagesSelected(List<? extends Uri> uris, String tag) {
		try {
			// Only the first picked image is used. An empty list throws, and the catch below logs
			// it without starting a decode.
			Uri uri = uris.get(0);

			String path = PathUtil.getPath(mContext, uri);

			// decode the barcode in the image while showing a loading screen;
			// on success, show the detail info of the barcode.
			Uri thumbnailUri = thumbnailURIFromOriginalURI(uri);
			// When no thumbnail is found, an empty string is stored with the record instead of
			// null.
			String thumbnailPath = thumbnailUri==null?"":thumbnailUri.toString();

			ScanBarcodeHistoryFragment.renew = true;

			// The task runs on the parallel executor, so it does not queue behind other serial
			// tasks.
			AdvancedAsyncTaskCompat.executeParallel(new LoadNDetectImageTask(path, thumbnailPath));
		} catch (Exception e) {
			NLogger.e(e);
		}
	}


	/**
	 * LoadNDetectImageTask is an inner class, so it uses the fragment's mContext, getString and
	 * startActivity.
	 */
	class LoadNDetectImageTask extends AdvancedAsyncTask<String, String, Result>{

		private String imageFilePath;
		private String thumbnailImageFilePath;
		private Dialog dialog;

		public LoadNDetectImageTask(String imagePath, String thumbnailPath) {
			imageFilePath = imagePath;
			thumbnailImageFilePath = thumbnailPath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// An indeterminate progress dialog is built and shown on the UI thread before the
			// background decode starts.
			dialog = new MaterialDialog.Builder(mContext)
					.content(R.string.lbl_loading)
					.progress(true, 0).build();

			dialog.show();
		}

		@Override
		protected Result doInBackground(String... params) {
			// A null or empty path yields a null result, which onPostExecute reports as an
			// unreadable image.
			if(TextUtils.isEmpty(imageFilePath))
				return null;

			try{
				// Decode errors are logged and turned into a null result rather than propagated.
				return ZXingUtils.readBarcode(imageFilePath);
			}catch(Exception e){
				NLogger.e(e);
			}
			return null;

		}

		@Override
		protected void onPostExecute(Result result) {
			try{

				// The dialog is dismissed first so it closes on every outcome, including a missing
				// barcode.
				dialog.dismiss();

				if(result==null) {
					ToastFactory.show(mContext, getString(R.string.err_read_barcode_in_image));
					return;
				}
				// Unlike the camera path, no exist check is made here, so the same content can be
				// saved again.
				BarcodeRecord record = DataService.newInstance(mContext).save(0, result, thumbnailImageFilePath);
				if(ObjectUtil.isNull(record))
					return;

				Intent intent = BarcodeDetailActivity.newIntent(mContext, record);
				startActivity(intent);
			}catch(Exception e){
				NLogger.e(e);
			}
		}
	}


	public Uri thumbnailURIFromOriginalURI(Uri uri) {
		// uri is the Uri of the full-size image

		String lastSegment = uri.getLastPathSegment();
		// For example, a URI ending in "/1234" gives id 1234, and "1234" becomes the thumbnail
		// query argument. A non-numeric segment throws, and onImagesSelected catches it.
		long id = Long.valueOf(lastSegment).longValue();
		return uriToThumbnail(""+id);
	}

	/**
	 * Returns the thumbnail's DATA path parsed as a Uri, or null when the query yields no cursor.
	 * If no row exists, MediaStore is asked to create one (MINI_KIND), and the lookup runs
	 * once more.
	 */
	public Uri uriToThumbnail(String imageId){

		Uri uri = null;
		String[] columns = {MediaStore.Images.ImageColumns.DATA};
		ContentResolver contentResolver = getContext().getContentResolver();
		// Existing thumbnail rows are looked up by IMAGE_ID, reading only the DATA column.
		Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
				new String[]{imageId}, null);

		if (cursor == null)
			return null;

		if (cursor.moveToFirst()) {
			//If the thumbnail exists return the uri to the existing thumbnail
			String filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
			cursor.close();
			uri = Uri.parse(filePath);
		} else {
			// let the media store create the thumbnail, then look it up once more
			MediaStore.Images.Thumbnails.getThumbnail(contentResolver, Long.parseLong(imageId), MediaStore.Images.Thumbnails.MINI_KIND, null);
			cursor.close();
			// The mini thumbnail is queried again after getThumbnail asked the media store to
			// generate it. If there is still no row, uri stays null.
			cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(contentResolver, Long.parseLong(imageId), MediaStore.Images.Thumbnails.MINI_KIND, columns);
			if (cursor != null && cursor.moveToFirst())
				uri = Uri.parse(cursor.getString(0));
			CloseUtil.close(cursor);
		}

		return uri;
	}

	/**
	 * This resolves a file path to its media _ID, then to the DATA path of its mini thumbnail. It
	 * returns null when either lookup finds no row.
	 */
	public static String getThumbnailPath(Context context, String originalImagePath) {
		final String[] projection = { MediaStore.Images.Media._ID };
		final String where = MediaStore.Images.Media.DATA + "=?";
		final String[] selectionArgs = { originalImagePath };
		final ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
				selectionArgs, null);

		// imageId stays -1 when no image matches the path, and that -1 is still passed to
		// queryMiniThumbnail.
		long imageId = -1;
		if (cursor != null && cursor.moveToFirst()) {
			imageId = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Images.Media._ID));
		}
		CloseUtil.close(cursor);

		String thumbnailPath = null;
		cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(contentResolver,
				imageId,
				MediaStore.Images.Thumbnails.MINI_KIND,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			thumbnailPath = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		CloseUtil.close(cursor);

		return thumbnailPath;

	}

}
