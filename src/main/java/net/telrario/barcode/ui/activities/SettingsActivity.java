/*
 * Shows the settings screen in the common layout with an up arrow that finishes the activity. It
 * reuses a SettingsFragment already tagged with the settings title, otherwise it creates a new
 * one.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import net.telrario.barcode.R;
import net.telrario.barcode.ui.fragments.SettingsFragment;
import net.telrario.barcode.utils.ObjectUtil;

public class SettingsActivity extends AbsBaseActivity {
  Toolbar mToolBar;

  public int getLayoutId() {
    return R.layout.activity_common;
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mToolBar = (Toolbar) super.findViewById(R.id.activity_main_toolbar);
    super.setBaseActionbar(mToolBar, true);

    String sTitle = super.getString(R.string.lbl_settings);
    super.setBaseActionBarTitle(sTitle, true);

    // The title doubles as the fragment tag, so after recreation the restored fragment is found
    // and reused instead of a duplicate being made.
    Fragment fragment = super.findFragment(sTitle);
    if (ObjectUtil.isNull(fragment)) {
      fragment = SettingsFragment.newInstance();
    }

    // With addToBackStack false, back goes through no fragment history and leaves the activity
    // directly.
    super.replaceFragment(fragment, R.id.activity_common_content, sTitle, sTitle, false);
  }
}
