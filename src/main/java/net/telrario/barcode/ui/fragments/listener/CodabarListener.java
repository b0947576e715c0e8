/*
 * Enables a menu item while the Codabar text field is non-empty and disables it when empty. The
 * state is recomputed from the field's current text on every key event.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class CodabarListener implements View.OnKeyListener, MenuItemSettable {
    private TextInputEditText editText;
    private MenuItem mMenuItem;
    public CodabarListener(TextInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // The length is read once and used by both branches below.
        int length = editText.getText().toString().length();

        // With no menu item set yet, the check is skipped entirely and only the consumed result is
        // returned.
        if(null != mMenuItem) {
            if (length > 0 ) {
                mMenuItem.setEnabled(true);
            } else {
                mMenuItem.setEnabled(false);
            }
        }

        // True consumes Enter and unknown key codes. Other keys reach the view as usual.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN;
    }


    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.mMenuItem = menuItem;
    }
}
