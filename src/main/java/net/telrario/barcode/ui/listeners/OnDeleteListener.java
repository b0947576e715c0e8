/*
 * Callback that receives an item to delete, typed only as Object.
 */
package net.telrario.barcode.ui.listeners;

public interface OnDeleteListener {
    void delete(Object object);
}
