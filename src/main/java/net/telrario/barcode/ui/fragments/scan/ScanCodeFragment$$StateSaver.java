/*
 * Copies the two fields of a ScanCodeFragment marked @State, cameraId and flashOn, into a Bundle
 * in save and back out in restore. Both methods use the same string keys, so a recreated fragment
 * gets back the values it saved.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ScanCodeFragment$$StateSaver<T extends ScanCodeFragment> extends Injector.Object<T> {
  
  /**
   * Nothing is added to this map in this class, because both fields are primitives handled by
   * HELPER's typed getters and putters.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER =
      new InjectionHelper("net.telrario.barcode.ui.fragments.scan.ScanCodeFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.cameraId = HELPER.getInt(state, "cameraId");
    target.flashOn = HELPER.getBoolean(state, "flashOn");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putInt(state, "cameraId", target.cameraId);
    HELPER.putBoolean(state, "flashOn", target.flashOn);
  }
}
