/*
 * Shows a list of BarcodeItem entries in a RecyclerView. Each row gets an icon chosen by the
 * item's barcode format, plus the item's name and description. Tapping a row stores that item on
 * the application object through QrBarcodeApp.getInstance().setBarcodeItem and then starts
 * BarcodeCreateActivity, so the chosen item is handed over through the application object before
 * the new screen opens.
 */
package net.telrario.barcode.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.R;
import net.telrario.barcode.ui.IConDrawableFactory;
import net.telrario.barcode.ui.activities.BarcodeCreateActivity;
import net.telrario.barcode.ui.items.BarcodeItem;

public class BarcodeTypesAdapter extends RecyclerView.Adapter<BarcodeTypesAdapter.ItemViewHolder>{
    private ArrayList<BarcodeItem> mBarcodeItems;
    private Context mContext;

    /**
     * Built once in the constructor and reused by every bind, for QR rows and for the fallback
     * case, so no drawable is created per row.
     */
    private Drawable qrDrawable;
    private Drawable barcodeDrawable;

    /**
     * The list is kept by reference, and getItemCount reads its size each time it is called, so
     * any later change to the list needs a matching notify call on the adapter.
     */
    public BarcodeTypesAdapter(Context context, ArrayList<BarcodeItem> barcodeItems) {

        this.mContext = context;
        this.mBarcodeItems = barcodeItems;

        qrDrawable = IConDrawableFactory.getQrcodeDrawable(mContext);
        barcodeDrawable = IConDrawableFactory.getBarcodeDrawable(mContext);
    }

    @Override
    public int getItemCount() {
        return mBarcodeItems.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        BarcodeItem item = mBarcodeItems.get(position);


        // Only QR_CODE, DATA_MATRIX, AZTEC and PDF_417 get their own icons; any other format, such
        // as CODE_128, falls through to the generic barcode drawable. Every branch sets the image,
        // because a recycled holder would otherwise keep the icon of the row it showed before.
        if(item.getItemFormat() == BarcodeFormat.QR_CODE) {
            holder.mImageView.setImageDrawable(qrDrawable);
        }else if(item.getItemFormat() == BarcodeFormat.DATA_MATRIX){
            holder.mImageView.setImageResource(R.mipmap.ic_data_matrix_black_24dp);
        }else if(item.getItemFormat() == BarcodeFormat.AZTEC){
            holder.mImageView.setImageResource(R.mipmap.ic_azit_black_24dp);
        }else if(item.getItemFormat() == BarcodeFormat.PDF_417){
            holder.mImageView.setImageResource(R.mipmap.ic_pdf_417_black_24dp);
        }else{
            holder.mImageView.setImageDrawable(barcodeDrawable);
        }

        holder.mNameView.setText(item.getItemName());
        holder.mDescView.setText(item.getItemDesc());

        // The lambda captures the item bound at this position, and each rebind replaces the
        // listener. The item must be set on the application object before startActivity so it is
        // in place when the next screen opens.
        holder.itemView.setOnClickListener( v ->{
            QrBarcodeApp.getInstance().setBarcodeItem(item);
            Intent intent = BarcodeCreateActivity.newIntent(mContext);
            mContext.startActivity(intent);
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the three child views once per row view, so binding does not repeat findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        CircleImageView mImageView;
        AppCompatTextView mNameView;
        AppCompatTextView mDescView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mImageView = itemView.findViewById(R.id.item_barcode_iv);
            mNameView = this.itemView.findViewById(R.id.item_barcode_name);
            mDescView = this.itemView.findViewById(R.id.item_barcode_desc);
        }
    }
}
