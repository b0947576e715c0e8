/*
 * Keeps a menu item's enabled state in step with a text field used for 2D formats. Each key event
 * enables the item when the field holds any text and disables it when the field is empty.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class Barcode2DCodeListener implements View.OnKeyListener, MenuItemSettable {
    private TextInputEditText editText;
    private MenuItem mMenuItem;

    public Barcode2DCodeListener(TextInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if (editText.getText().toString().length() > 0) {
            // Until setMenuItem has been called, key events still get their return value but
            // change no menu state.
            if(null != mMenuItem) {
                mMenuItem.setEnabled(true);
            }
        } else {
            if(null != mMenuItem) {
                mMenuItem.setEnabled(false);
            }
        }


        // Returning true consumes Enter and unknown key codes so the view does not handle them.
        // Every other key is passed on.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN;
    }

    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.mMenuItem = menuItem;
    }
}
