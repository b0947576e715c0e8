package net.telrario.barcode.ui.utils;

import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.appcompat.app.ActionBar;

import net.telrario.barcode.utils.ObjectUtil;

public class ActionBarUtil {

    /**
     * titleColor is applied as the title's text colour, and the title is also underlined. An empty
     * title leaves the title unchanged, but the up button is still applied.
     */
    public static void setActionBarTitle(ActionBar actionBar, String title, int titleColor, boolean isHomeAsUpEnabled) {
        if (ObjectUtil.isAnyEmpty(actionBar)) {
            return;
        }

        if (isHomeAsUpEnabled) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (!ObjectUtil.isEmpty(title)) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(new Spanny(title, new ForegroundColorSpan(titleColor), new UnderlineSpan()));
        }
    }

    public static void setActionBarTitle(ActionBar actionBar, String title, boolean isHomeAsUpEnabled) {
        // Unlike the other overload, an empty title returns before the up button is enabled.
        if (ObjectUtil.isAnyEmpty(actionBar, title)) {
            return;
        }

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);

        if (isHomeAsUpEnabled) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
