/*
 * Connects the barcode-creation fragment to its text input and image view, then disconnects them
 * on unbind.
 */
package net.telrario.barcode.ui.fragments.generate;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import net.telrario.barcode.R;

public class GenerateBarcodeFragment_ViewBinding implements Unbinder {

    private GenerateBarcodeFragment target;


    /**
     * Both lookups run in order against v; if the edit text is missing, the image field is never
     * assigned.
     */
    public GenerateBarcodeFragment_ViewBinding(GenerateBarcodeFragment target, View v) {
        this.target = target;

        target.mEditTextView = Utils.findRequiredViewAsType(v, R.id.fg_create_barcode_edittext, "field 'mEditTextView'", TextInputEditText.class);
        target.mImageView = Utils.findRequiredViewAsType(v, R.id.fg_create_barcode_iv, "field 'mImageView'", AppCompatImageView.class);
    }


    @Override
    public void unbind() {
        final GenerateBarcodeFragment fragment = this.target;
        // Throws on a second call because target was already cleared.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mEditTextView = null;
        fragment.mImageView = null;
    }
}
