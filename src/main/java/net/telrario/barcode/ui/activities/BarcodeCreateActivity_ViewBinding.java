/*
 * Binds the create screen's toolbar, share button and a background view into the activity's
 * fields, and releases them on unbind. Both constructors end in the two-argument one, which does
 * all the lookups.
 */
package net.telrario.barcode.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import net.telrario.barcode.R;

public class BarcodeCreateActivity_ViewBinding implements Unbinder {

    private BarcodeCreateActivity target;


    /**
     * Uses the window's decor view as the root to search.
     */
    public BarcodeCreateActivity_ViewBinding(BarcodeCreateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BarcodeCreateActivity_ViewBinding(BarcodeCreateActivity target, View v) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(v, R.id.activity_create_barcode_toolbar, "field 'mToolBar'", Toolbar.class);
        target.mFabShareButton = Utils.findRequiredViewAsType(v, R.id.activity_create_fab_share_btn, "field 'mFabShareButton'", FloatingActionButton.class);
        // Looked up as a plain View with no cast, so any view type with this id is accepted.
        target.mBackView = Utils.findRequiredView(v, R.id.activity_create_fab_background, "field 'mBackView'");

    }


    @Override
    public void unbind() {
        final BarcodeCreateActivity activity = this.target;
        // A second unbind finds the cleared target and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mToolBar = null;
        activity.mFabShareButton = null;
        activity.mBackView = null;
    }
}
