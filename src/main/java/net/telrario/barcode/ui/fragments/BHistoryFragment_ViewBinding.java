/*
 * Binds the history tab switcher, a SwitchMultiButton from an outside library, into the fragment
 * and releases it on unbind.
 */
package net.telrario.barcode.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.kingja.switchbutton.SwitchMultiButton;

import net.telrario.barcode.R;

public class BHistoryFragment_ViewBinding implements Unbinder {

    private BHistoryFragment target;

    /**
     * v must be the fragment's inflated layout holding the tab id; it is searched, not stored.
     */
    public BHistoryFragment_ViewBinding(BHistoryFragment target, View v) {
        this.target = target;

        target.mSwitchMultiButton = Utils.findRequiredViewAsType(v, R.id.fg_bcode_history_tab, "field 'mSwitchMultiButton'", SwitchMultiButton.class);
    }


    @Override
    public void unbind() {
        final BHistoryFragment fragment = this.target;
        // Rejects a second unbind because target is already null.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mSwitchMultiButton = null;
    }
}
