/*
 * Links the settings screen's toolbar to its activity field for the life of one binding. The
 * constructor performs the lookup, and unbind clears both the field and the stored target.
 */
package net.telrario.barcode.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    private SettingsActivity target;

    /**
     * Convenience form that searches the whole window.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View v) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(v, R.id.activity_main_toolbar, "field 'mToolBar'", Toolbar.class);
    }


    @Override
    public void unbind() {
        final SettingsActivity activity = this.target;
        // Only the first unbind passes; later calls throw.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mToolBar = null;
    }

}
