/*
 * Binds four views of a barcode detail fragment into its fields: format name, date, content text
 * and image. It clears them on unbind. There is only the two-argument constructor, so the caller
 * supplies the fragment's inflated root view.
 */
package net.telrario.barcode.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class BCodeDetailFragment_ViewBinding implements Unbinder {

    private BCodeDetailFragment target;

    /**
     * Each lookup is required: the first missing id or wrong type throws, leaving the later fields
     * unset.
     */
    public BCodeDetailFragment_ViewBinding(BCodeDetailFragment target, View v) {
        this.target = target;

        target.mFormatTextView = Utils.findRequiredViewAsType(v, R.id.fg_bcode_format_name_tv, "field 'mFormatTextView'", AppCompatTextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(v, R.id.fg_bcode_detail_date_tv, "field 'mDateTextView'", AppCompatTextView.class);
        target.mContentView = Utils.findRequiredViewAsType(v, R.id.fg_bcode_content_tv, "field 'mContentView'", AppCompatTextView.class);
        target.mImageView = Utils.findRequiredViewAsType(v, R.id.fg_bcode_content_iv, "field 'mImageView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        final BCodeDetailFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields means the fragment no longer references these views once unbound.
        fragment.mFormatTextView = null;
        fragment.mDateTextView = null;
        fragment.mContentView = null;
        fragment.mImageView = null;
    }
}
