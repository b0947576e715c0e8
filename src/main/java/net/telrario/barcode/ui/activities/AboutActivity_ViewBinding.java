/*
 * Wires the about screen's toolbar into its activity and later clears it. A constructor looks up
 * the view and stores it in the activity's field, and unbind undoes that once.
 */
package net.telrario.barcode.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;

    /**
     * Searches the window's decor view, so the layout must already be set or the required lookup
     * fails.
     */
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View v) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(v, R.id.activity_main_toolbar, "field 'mToolBar'", Toolbar.class);
    }


    @Override
    public void unbind() {
        final AboutActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mToolBar = null;
    }

}
