/*
 * Hosts several screens in the common layout, chosen by DisplayType. newIntent stores the enum's
 * ordinal as an int extra. onCreate maps it back and puts the matching fragment in the content
 * area, with the tag and title taken from a string resource.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mikepenz.aboutlibraries.LibsBuilder;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.R;
import net.telrario.barcode.ui.DisplayType;
import net.telrario.barcode.ui.fragments.SettingsFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarcodeHistoryFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarocdeTypesFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeHistoryFragment;

public class BarcodeRouteActivity extends AbsBaseActivity {

  private DisplayType displayType;

  private static final String KEY_DISPLAY_TYPE = "D_TYPE";

  public int getLayoutId() {
    return R.layout.activity_common;
  }

  public static Intent newIntent(Context context, DisplayType displayType) {
    Intent intent = new Intent(context, BarcodeRouteActivity.class);
    // Passing the ordinal works because sender and receiver use the same DisplayType.values()
    // order.
    intent.putExtra(KEY_DISPLAY_TYPE, displayType.ordinal());
    return intent;
  }

  /**
   * -1 means no valid display type was supplied.
   */
  private int ordinal = -1;
  Toolbar mToolBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mToolBar = (Toolbar) super.findViewById(R.id.activity_main_toolbar);
    super.setBaseActionbar(mToolBar, true);

    ordinal = super.getIntent().getIntExtra(KEY_DISPLAY_TYPE, -1);

    // A missing extra (-1) or an out-of-range value leaves displayType null. Then no branch below
    // matches and the content area stays empty.
    if (ordinal >= 0 && ordinal < DisplayType.values().length) {
      displayType = DisplayType.values()[this.ordinal];
    }

    Fragment fragment;
    String itemTag;

    // Unlike the single-screen activities, each branch creates a new fragment without calling
    // findFragment. On recreation the restored fragment is therefore replaced by a fresh one.
    if (displayType == DisplayType.CodeScanHistory) {
      itemTag = super.getString(R.string.lbl_scanned);
      fragment = ScanCodeHistoryFragment.newInstance();

      super.replaceFragment(fragment, R.id.activity_common_content, itemTag, itemTag, false);

    } else if (displayType == DisplayType.CodeCreateHistory) {
      itemTag = super.getString(R.string.lbl_generated);
      fragment = GenerateBarcodeHistoryFragment.newInstance();

      super.replaceFragment(fragment, R.id.activity_common_content, itemTag, itemTag, false);

    } else if (displayType == DisplayType.CodeList) {

      itemTag = super.getString(R.string.lbl_generate);
      fragment = GenerateBarocdeTypesFragment.newInstance();

      super.replaceFragment(fragment, R.id.activity_common_content, itemTag, itemTag, false);

    } else if (displayType == DisplayType.CodeCreate) {
      super.getString(R.string.lbl_generate);
      QrBarcodeApp.getInstance().getBarcodeItem().getItemFormat();

    } else if (displayType == DisplayType.Settings) {
      itemTag = super.getString(R.string.lbl_settings);
      fragment = new SettingsFragment();

      super.replaceFragment(fragment, R.id.activity_common_content, itemTag, itemTag, false);

    } else if (displayType == DisplayType.OpenSource) {
      itemTag = super.getString(R.string.lbl_open_source_license);
      // The open-source licence screen comes from the AboutLibraries builder as a support
      // fragment.
      fragment = new LibsBuilder().supportFragment();

      super.replaceFragment(fragment, R.id.activity_common_content, itemTag, itemTag, false);
    }
  }
}
