/* Stand-in for the image picker library, which no registry serves here. */
package com.kroegerama.imgpicker;

public enum ButtonType {
    None, Button, Tile
}
