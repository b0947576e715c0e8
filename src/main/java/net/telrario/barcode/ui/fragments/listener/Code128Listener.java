/*
 * Toggles a menu item from the Code 128 text field on each key event. The item is enabled while
 * the text is at most 80 characters and disabled beyond that.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class Code128Listener implements View.OnKeyListener, MenuItemSettable {
    private TextInputEditText editText;
    private MenuItem mMenuItem;
    public Code128Listener(TextInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // An empty field counts as within the limit, so it keeps the item enabled. For example, 80
        // characters enables the item and 81 disables it.
        if(editText.getText().toString().length()>80){
            if(null != mMenuItem) {
                mMenuItem.setEnabled(false);
            }
        }
        else {
            if(null != mMenuItem) {
                mMenuItem.setEnabled(true);
            }
        }
        // True consumes Enter and unknown key codes. Other keys go on to the view.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN;
    }

    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.mMenuItem = menuItem;
    }
}
