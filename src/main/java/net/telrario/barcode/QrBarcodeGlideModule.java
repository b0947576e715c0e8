/*
 * Registers an app-wide Glide module with default settings.
 */
package net.telrario.barcode;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class QrBarcodeGlideModule extends AppGlideModule {
}
