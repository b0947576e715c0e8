/*
 * Saves and restores ScanBarcodeFragment's cameraId and flashOn in a Bundle through the Evernote
 * state library's InjectionHelper, writing and reading each field under its own string key. save
 * and restore must use the same key for a field, or that value comes back as the helper's default.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ScanBarcodeFragment$$StateSaver<T extends ScanBarcodeFragment>
    extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper
      HELPER = new InjectionHelper("net.telrario.barcode.ui.fragments.scan.ScanBarcodeFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle bundle) {
    target.cameraId = HELPER.getInt(bundle, "cameraId");
    target.flashOn = HELPER.getBoolean(bundle, "flashOn");
  }

  @Override
  public void save(T target, Bundle bundle) {
    HELPER.putInt(bundle, "cameraId", target.cameraId);
    HELPER.putBoolean(bundle, "flashOn", target.flashOn);
  }
}
