/*
 * Saves and restores MainActivity's two tab position fields in a Bundle, under keys equal to the
 * field names. It reads and writes the fields directly, so they must stay non-private and in the
 * same package.
 */
package net.telrario.barcode.ui.activities;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MainActivity$$StateSaver<T extends MainActivity> extends Injector.Object<T> {
   /**
    * Stays empty because only int fields are handled, and those need no custom bundler.
    */
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
   private static final InjectionHelper HELPER = new InjectionHelper("net.telrario.barcode.ui.activities.MainActivity$$StateSaver", BUNDLERS);

   @Override
   public void restore(final T target, Bundle state) {
      // Keys must match those written in save; renaming one side loses the value on restore.
      target.selectedPosition = HELPER.getInt(state, "selectedPosition");
      target.unSelectedPosition = HELPER.getInt(state, "unSelectedPosition");
   }

   @Override
   public void save(T target, Bundle state) {
      HELPER.putInt(state, "selectedPosition", target.selectedPosition);
      HELPER.putInt(state, "unSelectedPosition", target.unSelectedPosition);
   }
}
