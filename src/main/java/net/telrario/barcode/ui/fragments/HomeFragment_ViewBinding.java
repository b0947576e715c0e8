/*
 * Fills HomeFragment's five view fields from the given view by id and expected type, and sets them
 * back to null on unbind. A missing view or one of the wrong type throws during construction.
 * After unbind, the null checks in HomeFragment.refreshAdView skip the cleared ad views.
 */
package net.telrario.barcode.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.telrario.barcode.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mAdLabel = Utils.findRequiredViewAsType(source, R.id.adLabel, "field 'mAdLabel'", AppCompatTextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mRewardDescView = Utils.findRequiredViewAsType(source, R.id.adDescLabel, "field 'mRewardDescView'", AppCompatTextView.class);
    target.mScanHistoryView = Utils.findRequiredViewAsType(source, R.id.home_menu_scan_history_desc, "field 'mScanHistoryView'", AppCompatTextView.class);
    target.mGenerateHistoryView = Utils.findRequiredViewAsType(source, R.id.home_menu_generate_history_desc, "field 'mGenerateHistoryView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // unbind may run only once; a second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLabel = null;
    target.mAdView = null;
    target.mRewardDescView = null;
    target.mScanHistoryView = null;
    target.mGenerateHistoryView = null;
  }
}
