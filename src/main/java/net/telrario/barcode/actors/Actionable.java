/*
 * Single-method contract through which each actor performs its one action.
 */
package net.telrario.barcode.actors;

public interface Actionable {
    void act();
}
