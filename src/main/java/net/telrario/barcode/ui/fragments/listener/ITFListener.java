/*
 * Restricts the ITF text field to digits and enables a menu item whenever the field holds text. A
 * watcher attached in the constructor strips non-digits after each edit. onKey re-evaluates the
 * menu state from the field's current length on each key event, once setMenuItem has supplied the
 * item.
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

public class ITFListener implements View.OnKeyListener, MenuItemSettable {
    private TextInputEditText editText;
    private MenuItem menuItem;

    public ITFListener(TextInputEditText editText) {
        this.editText = editText;
        // The watcher field is initialised before the constructor body, so registering it here is
        // valid. A null field skips registration.
        if(ObjectUtil.isNotNull(editText)) {
            editText.addTextChangedListener(numberTextWatcher);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int length = editText.getText().toString().length();

        // Without a menu item, both branches are skipped and only the return value matters.
        if(null != menuItem) {
            if (length > 0 ) {
                menuItem.setEnabled(true);
            } else {
                menuItem.setEnabled(false);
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
                // Every non-digit is removed, so "1 2x3" becomes "123". setText re-enters this
                // watcher, but the second pass sees only digits and returns without another
                // setText.
                String content = s.toString().replaceAll("[^\\d]", "");
                editText.setText(content);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
