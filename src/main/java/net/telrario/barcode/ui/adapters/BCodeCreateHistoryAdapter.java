/*
 * Shows a list of barcode records as history rows and routes each row's actions. The host passes
 * the context, the record list and a delete listener to the constructor. RecyclerView then calls
 * onCreateViewHolder to inflate item_history rows and onBindViewHolder to fill them. Binding loads
 * the thumbnail, fills the content, type, format and date texts, and wires up the taps. A tap
 * opens the detail screen. A long press or the row button opens a bottom sheet whose choice is
 * handled by ActionListener.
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

public class BCodeCreateHistoryAdapter extends RecyclerView.Adapter<BCodeCreateHistoryAdapter.ItemViewHolder> {

    /**
     * Used for inflating, starting activities and building actors; onBindViewHolder casts it to
     * Activity for content URIs, so it must be an Activity then.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so the item count follows any change the host makes to this
     * list.
     */
    private List<BarcodeRecord> barcodes;
    private OnDeleteListener mDeleteListener;

    /**
     * The delete listener is only stored here and handed to DeleteActor when the delete entry is
     * chosen.
     */
    public BCodeCreateHistoryAdapter(Context context, List<BarcodeRecord> barcodes, OnDeleteListener deleteListener) {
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
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this position's record.
        BarcodeRecord barcodeRecord = barcodes.get(position);

        String content = barcodeRecord.getBarcodeContent();

        String imagePathUri = barcodeRecord.getBarcodeThumbnailPath();
        Bitmap bitmap;
        // A thumbnail path starting with "content" is read as a content URI through the Activity,
        // then resized with 400; any other path is decoded as a file. A null path would throw
        // here.
        if (imagePathUri.startsWith("content")) {
            bitmap = ZXingUtils.getBitmapFromUri((Activity) mContext, Uri.parse(imagePathUri));
            bitmap = BitmapUtils.getResizedBitmap(bitmap, 400);
        } else {
            // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded,
            // which leaves the image view empty.
            bitmap = BitmapFactory.decodeFile(barcodeRecord.getBarcodeThumbnailPath());
        }

        holder.itemView.setOnClickListener(v -> mContext.startActivity(BarcodeDetailActivity.newIntent(mContext, barcodeRecord)));

        // Returning true consumes the long press, so the plain click listener does not also start
        // the detail screen.
        holder.itemView.setOnLongClickListener(v -> {
            int menuId = getMenuId(content);
            BottomSheetUtil.show(mContext, menuId, content, new ActionListener(barcodeRecord));
            return true;
        });

        holder.mImageView.setImageBitmap(bitmap);

        holder.mContentView.setText(barcodeRecord.getBarcodeContent());

        // For example, a type "URL" and a format "QR_CODE" show as "URL | QR_CODE".
        String typeFormat = barcodeRecord.getBarcodeContentType() + " | " + barcodeRecord.getBarcodeContentFormat();
        holder.mFormatView.setText(typeFormat);

        String date = DateFormatUtil.getModifiedDate(barcodeRecord.getBarcodeTimestamp());
        holder.mTimestampView.setText(date);

        BounceView.addAnimTo(holder.mVerticalButton).setScaleForPopOutAnim(0, 0);

        // Opens the same sheet as the long press, so both ways lead to the same actions.
        holder.mVerticalButton.setOnClickListener(v -> {
            int menuId = getMenuId(content);
            BottomSheetUtil.show(mContext, menuId, content, new ActionListener(barcodeRecord));
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, so the root attributes of item_history apply.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Looks up the five row views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the superclass field of the same name but holds the same view passed to super, so
         * both reach the same row.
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
     * Chooses the link menu when TypeCheckUtil.isUrl accepts the content; any other content gets
     * the text menu.
     */
    private int getMenuId(String contents) {
        if (TypeCheckUtil.isUrl(contents)) {
            return R.menu.menu_history_link_action;
        } else {
            return R.menu.menu_history_txt_action;
        }
    }

    /**
     * Built fresh for each sheet and bound to one record, so the chosen action always applies to
     * the row that was pressed.
     */
    private class ActionListener implements BottomSheetListener {

        private BarcodeRecord barcodeRecord;
        private String barcodeContent;

        public ActionListener(BarcodeRecord barcodeRecord) {
            this.barcodeRecord = barcodeRecord;
            // The content is read once when the listener is built, not when an item is selected.
            this.barcodeContent = barcodeRecord.getBarcodeContent();
        }

        @Override
        public void onSheetShown(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o) {
        }

        @Override
        public void onSheetItemSelected(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, @Nullable Object o) {
            final int selectedMenuId = menuItem.getItemId();

            // Open and search-web need only the content string, while share and delete take the
            // whole record; an id matching none of the four entries does nothing.
            if (selectedMenuId == R.id.menu_open) {
                OpenActor.newInstance(mContext, barcodeContent)
                        .act();
            } else if (selectedMenuId == R.id.menu_search_web) {
                SearchWebActor.newInstance(mContext, barcodeContent)
                        .act();
            } else if (selectedMenuId == R.id.menu_share) {
                ShareActor.newInstance(mContext, barcodeRecord)
                        .act();
            } else if (selectedMenuId == R.id.menu_delete) {
                // The delete listener is passed on so the host can react after DeleteActor runs.
                DeleteActor.newInstance(mContext, barcodeRecord, mDeleteListener)
                        .act();
            }
        }

        @Override
        public void onSheetDismissed(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o, int i) {
        }
    }

}
