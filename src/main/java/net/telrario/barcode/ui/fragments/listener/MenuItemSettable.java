/*
 * Lets the fragment hand each listener the menu item it toggles.
 */
package net.telrario.barcode.ui.fragments.listener;

import android.view.MenuItem;

public interface MenuItemSettable {
    void setMenuItem(MenuItem menuItem);
}
