/*
 * Restricts a text field to digits and enables a menu item only at a UPC-A length. A watcher
 * registered in the constructor strips non-digits after each edit. onKey recomputes the enabled
 * state on each key event, which takes effect once setMenuItem has supplied the item.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import net.telrario.barcode.utils.ObjectUtil;

public class UPCAListener implements View.OnKeyListener, MenuItemSettable {
    private TextInputEditText mEditText;
    private MenuItem mMenuItem;

    public UPCAListener(TextInputEditText editText) {
        mEditText = editText;

        // The watcher field is initialised before this constructor body runs, so it can be
        // registered here. A null field skips registration.
        if(ObjectUtil.isNotNull(editText)) {
            editText.addTextChangedListener(numberTextWatcher);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int length = mEditText.getText().toString().length();

        // Two lengths are accepted. For example, 11 or 12 digits enable the item, while 10 or 13
        // disable it.
        if(length == 11 || length == 12) {
            if(null != mMenuItem) {
                mMenuItem.setEnabled(true);
            }
        } else {
            if(null != mMenuItem) {
                mMenuItem.setEnabled(false);
            }
        }

        // Enter and unknown key codes are consumed. Other keys reach the view.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN;
    }


    private final TextWatcher numberTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Empty text has nothing to filter.
            if (s.length() == 0) {
                return;
            }
            if (!TextUtils.isDigitsOnly(s.toString())) {
                // Every non-digit is removed, so "0a12" becomes "012". setText re-triggers this
                // watcher, but the digits-only text makes the second pass a no-op.
                String content = s.toString().replaceAll("[^\\d]", "");
                mEditText.setText(content);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    @Override
    public void setMenuItem(MenuItem menuItem) {
        mMenuItem = menuItem;
    }
}
