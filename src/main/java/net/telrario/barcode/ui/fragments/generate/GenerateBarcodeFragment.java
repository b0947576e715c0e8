/*
 * Screen for generating a barcode of one format from typed text. The format comes from the app's
 * current BarcodeItem, which also picks the layout and the key listener. Enter or the generate
 * menu item calls createBarcode, which starts GenerateBarcodeTask with this fragment as the
 * BarcodeCreateListener. When created receives the bitmap, it shows it, saves a new item through
 * DataService unless restoring, optionally copies the text to the clipboard, flags the history
 * fragment and reveals a share button. Across recreation, the last submitted text travels in the
 * bundle under "lastStr", the last image goes into a static field, and the text is generated
 * again.
 */
package net.telrario.barcode.ui.fragments.generate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.R;
import net.telrario.barcode.actors.ShareBitmapActor;
import net.telrario.barcode.listeners.BarcodeCreateListener;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.tasks.GenerateBarcodeTask;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.ui.fragments.listener.KeyListenerFactory;
import net.telrario.barcode.ui.fragments.listener.MenuItemSettable;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.KeyboardHideUtil;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.ToastFactory;

public class GenerateBarcodeFragment extends AbsBaseFragment implements BarcodeCreateListener {

    TextInputEditText mEditTextView;
    AppCompatImageView mImageView;
    /**
     * The text of the last submission, set only once the generation task was launched; created
     * names the saved item from it, and the bundle carries it across recreation.
     */
    private String mLastCreateStr = "";
    /**
     * Static, so it outlives the fragment and is shared by every instance; onSaveInstanceState
     * fills it and onCreate clears it on recreation.
     */
    private static Bitmap lastBitmap;
    private FloatingActionButton mShareButton;
    private BarcodeItem mBarcodeItem;
    /**
     * True only after the latest generation produced a bitmap; onSaveInstanceState copies the
     * image into lastBitmap only then.
     */
    private boolean isCreated = false;
    /** Set while a restore rebuilds the image of a code that was already saved. */
    private boolean isRestoring = false;
    /**
     * The format-specific listener from KeyListenerFactory, kept because setViewBackKeyHandle
     * replaces it on the field and onCreateOptionsMenu hands it the generate item.
     */
    private View.OnKeyListener keyListener;

    private MenuItem mGenerateItem;

    private void createBarcode() {
        String message = mEditTextView.getText().toString();
        // Empty input shows an error toast and starts no task.
        if(TextUtils.isEmpty(message)) {
            ToastFactory.show(mContext, getString(R.string.err_input_empty));
            return;
        }

        try {
            // Clearing focus here also lets the share button stay visible, since the focus
            // listener hides it when the field regains focus.
            KeyboardHideUtil.hideKeyboard(mContext, mEditTextView);
            mEditTextView.clearFocus();

            // The current item's format, the text, 1024 and this fragment as callback go to the
            // task, which reports back through created.
            GenerateBarcodeTask task = new GenerateBarcodeTask(mContext, mBarcodeItem.getItemFormat(), message, 1024, this);
            AdvancedAsyncTaskCompat.executeParallel(task);

            // Recorded after the launch, so an exception while starting keeps the previous value;
            // created later saves and copies this value.
            mLastCreateStr = message;
        } catch (Exception e) {
            // A failure is only logged; the user gets no message.
            NLogger.e(e);
        }
    }

    public GenerateBarcodeFragment() {

    }

    public static GenerateBarcodeFragment newInstance() {
        return new GenerateBarcodeFragment();
    }

    private void setViewBackKeyHandle(View view) {
        if(view == null) {
            return;
        }

        view.setFocusableInTouchMode(true);
        // Focus is requested so the field receives key events for the listener set below.
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // This listener replaces the format's one, which still sees every key first.
                if (keyListener != null) keyListener.onKey(view, keyCode, event);
                // Only key-down is acted on: Enter generates and Back calls the activity's back
                // handling, both consumed; other key-down events return false so the field
                // processes them, while every other action is reported as handled.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:

                        if(keyCode == KeyEvent.KEYCODE_ENTER) {
                            createBarcode();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                            getActivity().onBackPressed();
                            return true;
                        }
                        else
                            return false;
                }

                return true;
            }
        });
    }

    @Override
    public void created(Bitmap bitmap) throws Exception {
        // isCreated is cleared and isRestoring read and cleared before the null check, so a failed
        // generation leaves neither flag set and the next user generation saves normally.
        isCreated = false;
        boolean restored = isRestoring;
        isRestoring = false;

        if(bitmap == null) {
            return;
        }

        isCreated = true;
        mImageView.setImageBitmap(bitmap);

        String content = mLastCreateStr;

        // The new item copies the current item's description and format and differs only in its
        // name.
        BarcodeItem item = new BarcodeItem();
        item.setItemName(content);
        item.setItemDesc(mBarcodeItem.getItemDesc());
        item.setItemFormat(mBarcodeItem.getItemFormat());

        // The saved item takes its name from the text that was submitted for generation, not from
        // the text field, which may have been edited since. A restore saves nothing again.
        if (!restored) {
            DataService.newInstance(mContext).save(1, item, bitmap);
        }

        // The submitted text is copied under the label "barcodeContent" only when the create-copy
        // option, which the settings screen writes, is on.
        if(OptionService.newInstance(mContext).isCreateCopyClipboard()) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("barcodeContent", content);
            clipboard.setPrimaryClip(clip);
        }

        // Static flag on the history fragment, raised after every successful generation, restores
        // included.
        GenerateBarcodeHistoryFragment.renew = true;

        // The share button lives in the activity's layout; it is looked up and wired once, on the
        // first successful generation, and later generations only show it again.
        if (mShareButton == null) {
            mShareButton = getActivity().findViewById(R.id.activity_create_fab_share_btn);
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Shares what the image view currently shows, with the field's current
                        // text rather than the submitted text; a missing or non-bitmap drawable
                        // throws here and is logged.
                        Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                        if (bitmap != null) {
                            ShareBitmapActor.newInstance(mContext, mEditTextView.getText().toString(), bitmap).act();
                        }
                    } catch (Exception e) {
                        NLogger.e(e);
                    }
                }
            });

        } else {
            mShareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // Reads mBarcodeItem, which onCreate sets, so it must be called only after onCreate.
        return LayoutFactory.getLayoutId(mBarcodeItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            lastBitmap = null;
            // The last submitted text is read back from the key onSaveInstanceState writes.
            mLastCreateStr = savedInstanceState.getString("lastStr");
        }

        // Read from the application instance on every creation, so a recreated fragment uses the
        // item current at that time.
        mBarcodeItem = QrBarcodeApp.getInstance().getBarcodeItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generate, menu);

        mGenerateItem = menu.findItem(R.id.menu_generate_action);
        // Either the menu item or the key listener may still be null, and the listener is set only
        // in onCreateView; when both exist, the listener must implement MenuItemSettable, as the
        // cast assumes.
        if(ObjectUtil.isAnyNull(mGenerateItem, keyListener)) {
            return;
        }
        ((MenuItemSettable)keyListener).setMenuItem(mGenerateItem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEditTextView = (TextInputEditText) view.findViewById(R.id.fg_create_barcode_edittext);
        mImageView = (AppCompatImageView) view.findViewById(R.id.fg_create_barcode_iv);

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The share button shows only after a generation and until the field is focused
                // again.
                if(hasFocus && mShareButton != null) {
                    mShareButton.setVisibility(View.GONE);
                }
            }
        });

        // The format decides the key listener; it is installed now and then wrapped by
        // setViewBackKeyHandle below, which keeps calling it.
        keyListener = KeyListenerFactory.create(mBarcodeItem, mEditTextView);
        mEditTextView.setOnKeyListener(keyListener);

        // On restore the last submitted text, if any, is put back and generated again to rebuild
        // the image.
        if (savedInstanceState != null && !TextUtils.isEmpty(mLastCreateStr)) {
            mImageView.setImageBitmap(lastBitmap);
            mEditTextView.setText(mLastCreateStr);
            // The flag must be raised before the call, because created reads and clears it when
            // the task reports.
            isRestoring = true;
            createBarcode();
        }

        // The keyboard is shown for the field on every view creation, after any restore has
        // refilled it.
        KeyboardHideUtil.showKeyboard(mContext, mEditTextView);
        setViewBackKeyHandle(mEditTextView);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_generate_action) {
            createBarcode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("lastStr", mLastCreateStr);
        // The bundle carries only the text; the image goes to the static lastBitmap, and only
        // after a successful generation.
        if(isCreated && mImageView != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mImageView.getDrawable();
            if(bitmapDrawable != null) {
                lastBitmap = bitmapDrawable.getBitmap();
            }
        }
        super.onSaveInstanceState(outState);
    }
}
