/*
 * Shows the about screen inside the shared common layout, with a toolbar whose up arrow finishes
 * the activity.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import net.telrario.barcode.R;
import net.telrario.barcode.ui.fragments.AboutFragment;
import net.telrario.barcode.utils.ObjectUtil;

public class AboutActivity extends AbsBaseActivity {
  Toolbar mToolBar;

  public int getLayoutId() {
    return R.layout.activity_common;
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, AboutActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mToolBar = (Toolbar) super.findViewById(R.id.activity_main_toolbar);

    String sTitle = super.getString(R.string.lbl_about);

    super.setBaseActionbar(mToolBar, true);
    super.setBaseActionBarTitle(sTitle, true);

    // The lookup by title tag lets a recreated activity reuse the fragment the fragment manager
    // restored, instead of stacking a second AboutFragment on it.
    Fragment fragment = super.findFragment(sTitle);
    if (ObjectUtil.isNull(fragment)) {
      fragment = AboutFragment.newInstance(new AboutFragment());
    }

    // The title is both tag and back-stack name. The title update inside replaceFragment passes
    // false for up, which leaves the up arrow on because setBaseActionBarTitle only ever turns it
    // on.
    super.replaceFragment(fragment, R.id.activity_common_content, sTitle, sTitle, false);
  }
}
