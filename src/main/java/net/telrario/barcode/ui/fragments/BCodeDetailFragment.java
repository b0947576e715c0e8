/*
 * Shows one saved barcode record: its content type as the action bar title, its format, its date,
 * and its content with links made clickable, plus a thumbnail loaded off the main thread. The
 * record arrives through newInstance, is written to the saved-state bundle under "barcodeRecord",
 * and is read back in onCreate, so onCreateView still has it after recreation; with no record the
 * hosting activity is finished. The options menu prints the displayed image, searches the web for
 * the content or shares the record, each through an actor built from the fragment's context.
 */
package net.telrario.barcode.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.print.PrintHelper;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.R;
import net.telrario.barcode.actors.OpenActor;
import net.telrario.barcode.actors.SearchWebActor;
import net.telrario.barcode.actors.ShareActor;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.utils.BitmapUtils;
import net.telrario.barcode.utils.DateFormatUtil;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.ZXingUtils;

public class BCodeDetailFragment extends AbsBaseFragment {

    /**
     * Set only by newInstance or from the bundle in onCreate; onCreateView checks it for null,
     * while the menu and save methods read it without a check.
     */
    private BarcodeRecord barcodeRecord;
    AppCompatTextView mFormatTextView;
    AppCompatTextView mDateTextView;
    AppCompatTextView mContentView;
    AppCompatImageView mImageView;

    public BCodeDetailFragment() {
    }

    /**
     * The record is stored directly in a field rather than in fragment arguments, so
     * onSaveInstanceState is what carries it across recreation.
     */
    public static BCodeDetailFragment newInstance(BarcodeRecord barcodeRecord) {
        final BCodeDetailFragment fragment = new BCodeDetailFragment();
        fragment.barcodeRecord = barcodeRecord;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_bcode_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHasOptionsMenu(true);

        // A non-null bundle means the fragment was recreated and the field set by newInstance is
        // gone, so the record is read back under the key onSaveInstanceState writes.
        if(savedInstanceState != null) {
            barcodeRecord = savedInstanceState.getParcelable("barcodeRecord");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detail, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(barcodeRecord == null) {
            // With no record there is nothing to show, so the activity is closed and the bare
            // inflated view is returned without binding any widget.
            getActivity().finish();
            return view;
        }

        mFormatTextView = (AppCompatTextView) view.findViewById(R.id.fg_bcode_format_name_tv);
        mDateTextView = (AppCompatTextView) view.findViewById(R.id.fg_bcode_detail_date_tv);
        mContentView = (AppCompatTextView) view.findViewById(R.id.fg_bcode_content_tv);
        mImageView = (AppCompatImageView) view.findViewById(R.id.fg_bcode_content_iv);

        String title = barcodeRecord.getBarcodeContentType();

        // A zero timestamp is replaced with the current time, so the date line shows the moment of
        // viewing rather than a formatted zero.
        if(barcodeRecord.getBarcodeTimestamp() == 0l) {
            barcodeRecord.setBarcodeTimestamp(System.currentTimeMillis());
        }

        super.setActionbarTitle(title);

        mFormatTextView.setText(" " + barcodeRecord.getBarcodeContentFormat());
        mContentView.setText(" " + barcodeRecord.getBarcodeContent());

        // The date is formatted from the timestamp after the zero check above, so it is never zero
        // here; like the other two lines it is shown with a leading space.
        final String modifiedDate = DateFormatUtil.getModifiedDate(barcodeRecord.getBarcodeTimestamp());

        mDateTextView.setText(" " + modifiedDate);

        // The thumbnail path is decoded on a parallel executor; the task sets the image itself
        // when done and leaves the view untouched if the path is empty or decoding fails.
        AdvancedAsyncTaskCompat.executeParallel(new SetBarcodeImageTask(mImageView), barcodeRecord.getBarcodeThumbnailPath());
        // Linkify.ALL marks web, email, phone and map-address links in the content; only a click
        // whose target passes URLUtil.isValidUrl is opened through OpenActor and consumed, and any
        // other returns false so it is not handled here.
        BetterLinkMovementMethod.linkify(Linkify.ALL, mContentView).setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView tv, String url) {
                if(URLUtil.isValidUrl(url)) {
                    OpenActor.newInstance(mContext, url).act();
                    return true;
                }
                return false;
            }
        });
        mContentView.setLinkTextColor(ResourcesCompat.getColor(getResources(), R.color.md_deep_orange_600, null));

        return view;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_print) {
            try {
                PrintHelper printHelper = new PrintHelper(getActivity());
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

                // The drawable is assumed to be a BitmapDrawable; if the thumbnail has not loaded,
                // the null drawable throws here, the exception is caught and logged, and nothing
                // is printed.
                Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                // The barcode content serves as the print job name.
                printHelper.printBitmap(barcodeRecord.getBarcodeContent(), bitmap);

            } catch (Exception e) {
                NLogger.e("print error", e);
            }
            // True is returned even when printing failed, so the menu click counts as handled.
            return true;
        } else if (itemId == R.id.menu_search_web) {
            SearchWebActor.newInstance(mContext, barcodeRecord.getBarcodeContent()).act();
            return true;
        } else if (itemId == R.id.menu_share) {
            ShareActor.newInstance(mContext, barcodeRecord).act();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key onCreate reads, which requires BarcodeRecord to be
        // Parcelable.
        outState.putParcelable("barcodeRecord", barcodeRecord);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps the image view, whose context
     * must be an Activity for content paths because doInBackground casts it.
     */
    static class SetBarcodeImageTask extends AdvancedAsyncTask<String, String, Bitmap> {

        private AppCompatImageView mImageView;

        public SetBarcodeImageTask(AppCompatImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String path = params[0];
            if(ObjectUtil.isEmpty(path)) {
                return null;
            }

            try {
                // A path starting with "content" is treated as a content URI, decoded through
                // ZXingUtils and resized by BitmapUtils with 400; any other path is decoded
                // directly as a file.
                if(path.startsWith("content")) {
                    Bitmap bitmap = ZXingUtils.getBitmapFromUri((Activity) mImageView.getContext(), Uri.parse(path));
                    return BitmapUtils.getResizedBitmap(bitmap, 400);
                } else {
                    return BitmapFactory.decodeFile(params[0]);
                }
            } catch (Exception e) {
                // Any decoding error ends in null, which onPostExecute ignores.
                NLogger.e("decode thumbnail error", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Skips when either the view or the bitmap is missing, leaving whatever the view
            // showed before.
            if(ObjectUtil.isAnyEmpty(mImageView, bitmap)) {
                return;
            }

            mImageView.setImageBitmap(bitmap);
        }
    }
}
