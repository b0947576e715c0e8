/*
 * Binds the detail screen's toolbar into its activity's field and clears that field on unbind. The
 * single-argument constructor just forwards the window's decor view as the root to search.
 */
package net.telrario.barcode.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class BarcodeDetailActivity_ViewBinding implements Unbinder {

    private BarcodeDetailActivity target;

    public BarcodeDetailActivity_ViewBinding(BarcodeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BarcodeDetailActivity_ViewBinding(BarcodeDetailActivity target, View v) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(v, R.id.activity_detail_toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        final BarcodeDetailActivity activity = this.target;
        // Guards against unbinding twice: target is nulled just below, so a repeat call throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        activity.mToolBar = null;
    }

}
