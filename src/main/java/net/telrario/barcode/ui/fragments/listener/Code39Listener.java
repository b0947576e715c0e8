/*
 * Enables a menu item whenever the Code 39 text field holds text and disables it when empty. The
 * check runs on each key event the field receives.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class Code39Listener implements View.OnKeyListener,MenuItemSettable {
    private TextInputEditText editText;
    private MenuItem menuItem;

    public Code39Listener(TextInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // menuItem is used without a null check, so setMenuItem must run before the first key
        // event.
        if (editText.getText().toString().length() > 0) {
            menuItem.setEnabled(true);
        } else {
            menuItem.setEnabled(false);
        }

        // Returning true consumes Enter and unknown key codes so the view does not act on them.
        // Every other key passes through to the view.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN;
    }

    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
