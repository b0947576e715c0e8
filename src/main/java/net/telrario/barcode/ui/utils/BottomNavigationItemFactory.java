/*
 * Builds bottom-navigation tab items from resource ids, so callers supply just an icon drawable
 * id, a title and a color.
 */
package net.telrario.barcode.ui.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public class BottomNavigationItemFactory {
    public static BottomNavigationItem create(Context context, int imageRes, int title, int color) {
        BottomNavigationItem item = new BottomNavigationItem(ContextCompat.getDrawable(context, imageRes), title);
        // The color argument is passed as a color resource id, not an ARGB value, to the
        // resource-based setter.
        item.setActiveColorResource(color);
        return item;
    }
}
