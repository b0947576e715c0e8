/*
 * Shows the generator screen for the barcode item held by the QrBarcodeApp instance, and finishes
 * at once when none is set. It hides the share button and shows a GenerateBarcodeFragment, reused
 * when one tagged with the item's name already exists.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.R;
import net.telrario.barcode.ui.fragments.generate.GenerateBarcodeFragment;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.ObjectUtil;

public class BarcodeCreateActivity extends AbsBaseActivity {

  private BarcodeItem mBarcodeItem;

  public int getLayoutId() {
    return R.layout.activity_create_bcode;
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, BarcodeCreateActivity.class);
  }

  private Toolbar mToolBar;
  private FloatingActionButton mFabShareButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mToolBar = (Toolbar) super.findViewById(R.id.activity_create_barcode_toolbar);
    mFabShareButton = (FloatingActionButton) super.findViewById(R.id.activity_create_fab_share_btn);
    super.setBaseActionbar(mToolBar, true);

    // The item comes from the application object, not the intent, so it has to be stored there
    // before this activity starts.
    mBarcodeItem = QrBarcodeApp.getInstance().getBarcodeItem();
    if (ObjectUtil.isNull(mBarcodeItem)) {
      super.finish();
      return;
    }

    mFabShareButton.setVisibility(View.GONE);

    String itemName = mBarcodeItem.getItemName();

    // The item name serves as tag and title, so on recreation the restored fragment for the same
    // item is found and reused.
    Fragment fragment = super.findFragment(itemName);
    if (ObjectUtil.isNull(fragment)) {
      fragment = GenerateBarcodeFragment.newInstance();
    }

    super.replaceFragment(fragment, R.id.activity_create_bcode_container, itemName, itemName, false);
  }
}
