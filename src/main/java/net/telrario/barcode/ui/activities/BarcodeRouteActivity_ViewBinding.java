/*
 * Binds a toolbar into the route activity's field. It uses the same id as the about and settings
 * screens, so its layout must carry a Toolbar with that id.
 */
package net.telrario.barcode.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class BarcodeRouteActivity_ViewBinding implements Unbinder {

    private BarcodeRouteActivity target;

    public BarcodeRouteActivity_ViewBinding(BarcodeRouteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BarcodeRouteActivity_ViewBinding(BarcodeRouteActivity target, View v) {
        this.target = target;

        // Fails with an exception quoting the field name if the view is missing or is not a
        // Toolbar.
        target.mToolBar = Utils.findRequiredViewAsType(v, R.id.activity_main_toolbar, "field 'mToolBar'", Toolbar.class);
    }


    @Override
    public void unbind() {
        final BarcodeRouteActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mToolBar = null;
    }

}
