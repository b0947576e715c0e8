/*
 * Contract for components that are handed the floating action menu to use.
 */
package net.telrario.barcode.ui.fragments.listener;

import com.github.clans.fab.FloatingActionMenu;

public interface FabMenuSettable {
    void setFabMenu(FloatingActionMenu fabMenu);
}
