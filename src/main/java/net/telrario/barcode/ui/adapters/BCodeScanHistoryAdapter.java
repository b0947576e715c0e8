/*
 * Shows barcode records as history rows and turns taps on them into actions. RecyclerView asks
 * onCreateViewHolder for item_history rows and onBindViewHolder to fill them from the list given
 * to the constructor. Each bind loads the thumbnail from a content URI or a file path, and sets
 * the content, the "type | format" line and a formatted date. A tap starts the detail activity. A
 * long press or the row button shows a bottom sheet whose menu depends on whether the content is a
 * URL. ActionListener then sends the chosen entry to the matching actor.
 */
package net.telrario.barcode.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import hari.bounceview.BounceView;

import java.util.List;

import net.telrario.barcode.R;
import net.telrario.barcode.actors.DeleteActor;
import net.telrario.barcode.actors.OpenActor;
import net.telrario.barcode.actors.SearchWebActor;
import net.telrario.barcode.actors.ShareActor;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.listeners.OnDeleteListener;
import net.telrario.barcode.utils.BitmapUtils;
import net.telrario.barcode.utils.BottomSheetUtil;
import net.telrario.barcode.utils.DateFormatUtil;
import net.telrario.barcode.utils.TypeCheckUtil;
import net.telrario.barcode.utils.ZXingUtils;

public class BCodeScanHistoryAdapter extends RecyclerView.Adapter<BCodeScanHistoryAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the row count follows the host's list; the host must notify the
     * adapter when it changes.
     */
    private List<BarcodeRecord> barcodes;
    private OnDeleteListener mDeleteListener;

    public BCodeScanHistoryAdapter(Context context, List<BarcodeRecord> barcodes, OnDeleteListener deleteListener) {
        this.mContext = context;
        this.barcodes = barcodes;
        this.mDeleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return barcodes.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Holders are reused, so every bind replaces the listeners with lambdas that capture this
        // row's record.
        BarcodeRecord barcodeRecord = barcodes.get(position);

        String content = barcodeRecord.getBarcodeContent();

        String imagePathUri = barcodeRecord.getBarcodeThumbnailPath();
        Bitmap bitmap;
        // Content URIs need the context to be an Activity for the cast and are resized with 400. A
        // plain file path is decoded as is, and a null path would throw on startsWith.
        if (imagePathUri.startsWith("content")) {
            bitmap = ZXingUtils.getBitmapFromUri((Activity) mContext, Uri.parse(imagePathUri));
            bitmap = BitmapUtils.getResizedBitmap(bitmap, 400);
        } else {
            // If the file can't be decoded, decodeFile yields null and the row shows no image.
            bitmap = BitmapFactory.decodeFile(barcodeRecord.getBarcodeThumbnailPath());
        }

        holder.itemView.setOnClickListener(v -> mContext.startActivity(BarcodeDetailActivity.newIntent(mContext, barcodeRecord)));

        // The long-press handler returns true to consume the event, so no ordinary click follows.
        holder.itemView.setOnLongClickListener(v -> {
            int menuId = getMenuId(content);
            BottomSheetUtil.show(mContext, menuId, content, new ActionListener(barcodeRecord));
            return true;
        });

        holder.mImageView.setImageBitmap(bitmap);

        holder.mContentView.setText(barcodeRecord.getBarcodeContent());

        String typeFormat = barcodeRecord.getBarcodeContentType() + " | " + barcodeRecord.getBarcodeContentFormat();
        holder.mFormatView.setText(typeFormat);

        // DateFormatUtil formats the stored timestamp into the date text.
        String date = DateFormatUtil.getModifiedDate(barcodeRecord.getBarcodeTimestamp());
        holder.mTimestampView.setText(date);

        BounceView.addAnimTo(holder.mVerticalButton).setScaleForPopOutAnim(0, 0);

        // Gives the same sheet and listener as the long press, for users who don't long-press.
        holder.mVerticalButton.setOnClickListener(v -> {
            int menuId = getMenuId(content);
            BottomSheetUtil.show(mContext, menuId, content, new ActionListener(barcodeRecord));
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, so the root attributes of item_history apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Caches the row's image, three text views and menu button so binding does not look them up
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the inherited field but holds the same view passed to super.
         */
        private View itemView;

        CircleImageView mImageView;
        AppCompatTextView mContentView;
        AppCompatTextView mFormatView;
        AppCompatTextView mTimestampView;
        AppCompatImageButton mVerticalButton;

        public ItemViewHolder(View view) {
            super(view);

            this.itemView = view;

            mImageView = itemView.findViewById(R.id.item_history_iv);
            mContentView = this.itemView.findViewById(R.id.item_history_content_tv);
            mFormatView = this.itemView.findViewById(R.id.item_history_format_tv);
            mTimestampView = this.itemView.findViewById(R.id.item_history_date_tv);
            mVerticalButton = this.itemView.findViewById(R.id.item_history_vertical_btn);
        }
    }

    /**
     * Content that TypeCheckUtil.isUrl accepts gets the link action menu; everything else gets the
     * text action menu.
     */
    private int getMenuId(String contents) {
        if ( TypeCheckUtil.isUrl(contents)) {
            return R.menu.menu_history_link_action;
        } else {
            return R.menu.menu_history_txt_action;
        }
    }

    /**
     * A new listener per sheet, tied to the record of the pressed row.
     */
    private class ActionListener implements BottomSheetListener {

        private BarcodeRecord barcodeRecord;
        private String barcodeContent;

        public ActionListener(BarcodeRecord barcodeRecord) {
            this.barcodeRecord = barcodeRecord;
            this.barcodeContent = barcodeRecord.getBarcodeContent();
        }

        @Override
        public void onSheetShown(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o) {
        }

        @Override
        public void onSheetItemSelected(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, @Nullable Object o) {
            // The sheet reports the item id from whichever menu getMenuId picked, and only the
            // four ids below are handled.
            final int selectedMenuId = menuItem.getItemId();

            if (selectedMenuId == R.id.menu_open) {
                OpenActor.newInstance( mContext, barcodeContent)
                        .act();
            } else if (selectedMenuId == R.id.menu_search_web) {
                SearchWebActor.newInstance(mContext, barcodeContent)
                        .act();
            } else if (selectedMenuId == R.id.menu_share) {
                // Share and delete work on the whole record, while open and search-web use only
                // its content.
                ShareActor.newInstance(mContext, barcodeRecord)
                        .act();
            } else if (selectedMenuId == R.id.menu_delete) {
                // Passes the host's delete listener so it hears about the deletion.
                DeleteActor.newInstance(mContext, barcodeRecord, mDeleteListener)
                        .act();
            }
        }

        @Override
        public void onSheetDismissed(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o, int i) {
        }
    }

}
