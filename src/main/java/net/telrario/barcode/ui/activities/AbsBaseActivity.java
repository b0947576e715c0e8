/*
 * Base class for the app's screens. onCreate inflates the subclass's getLayoutId layout and keeps
 * the context and saved bundle. Subclasses then bind their toolbar with setBaseActionbar before
 * setting titles or replacing fragments. checkPermission either calls onPermissionAccepted at once
 * or requests permissions. onRequestPermissionsResult either repeats the check or calls that hook
 * with the bundle stored in onCreate. The toolbar's home item finishes the activity.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.PermissionUtil;

public abstract class AbsBaseActivity extends AppCompatActivity
    implements ActivityCompat.OnRequestPermissionsResultCallback {

  protected Context mContext;
  protected ActionBar mActionBar;
  protected Bundle savedInstanceState;

  /**
   * True while a permission request is outstanding; reset to false once the result is accepted.
   */
  protected boolean checkPermission = false;
  /**
   * Passed to requestPermissions, but the result callback does not compare it, so every permission
   * result takes the same path.
   */
  static final int PERMISSION_REQUEST = 20009;

  protected Fragment findFragment(String title) {
    return super.getSupportFragmentManager().findFragmentByTag(title);
  }

  /**
   * An empty tag gives an untagged replace, which findFragment can never find again. A non-empty
   * title also becomes the action bar title, without changing the up flag.
   */
  protected void replaceFragment(
      Fragment fragment, int containerId, String title, String tag, boolean addToBackStack) {
    FragmentTransaction transaction = super.getSupportFragmentManager().beginTransaction();

    if (TextUtils.isEmpty(tag)) {
      transaction.replace(containerId, fragment);
    } else {
      transaction.replace(containerId, fragment, tag);
    }

    if (addToBackStack) {
      transaction.addToBackStack(title);
    }
    // Allowing state loss means a commit after the state was saved does not throw, but that change
    // may be missing when the activity is restored.
    transaction.commitAllowingStateLoss();

    if (ObjectUtil.isNotEmpty(title)) {
      setBaseActionBarTitle(title, false);
    }
  }

  protected boolean isFragmentLoaded(String title) {
    return findFragment(title) != null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(getLayoutId());

    // Permission results arrive later with no bundle, so this copy is what onPermissionAccepted
    // receives on that path.
    this.savedInstanceState = savedInstanceState;

    mContext = this;
  }

  protected void checkPermission() {

    String[] permissions = QrBarcodeApp.getPermissions();
    checkPermission = PermissionUtil.isNeedPermissionCheck(mContext, permissions);
    if (!checkPermission) {
      onPermissionAccepted(savedInstanceState);
    } else {
      ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }
  }

  /**
   * Hook for subclasses; does nothing by default.
   */
  protected void onPermissionAccepted(Bundle savedInstanceState) {}

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // PermissionUtil judges the grant results. When it asks for another check, checkPermission
    // runs again and may reissue the request.
    if (PermissionUtil.isNeedCheckAgain(grantResults)) {
      checkPermission();
    } else {
      checkPermission = false;
      onPermissionAccepted(savedInstanceState);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Up finishes this activity rather than navigating to a declared parent.
    if (itemId == android.R.id.home) {
      super.finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  protected void setBaseActionbar(Toolbar toolbar) {
    setBaseActionbar(toolbar, false);
  }

  protected void setBaseActionBarTitle(String title, boolean enableHomeAsUp) {

    // Fetched lazily in case setBaseActionbar was never called. With no action bar at all, the
    // method silently does nothing.
    if (mActionBar == null) {
      mActionBar = super.getSupportActionBar();
    }

    if (mActionBar == null) {
      return;
    }

    mActionBar.setDisplayShowTitleEnabled(true);
    mActionBar.setTitle(title);

    // Only enables the up arrow and never disables it, so false keeps whatever state was set
    // before.
    if (enableHomeAsUp) {
      mActionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  protected void setBaseActionbar(Toolbar toolbar, boolean enableHomeAsUp) {
    super.setSupportActionBar(toolbar);

    mActionBar = super.getSupportActionBar();
    if (mActionBar == null) {
      return;
    }

    mActionBar.setDisplayShowTitleEnabled(true);
    mActionBar.setDisplayHomeAsUpEnabled(enableHomeAsUp);
  }

  /**
   * Read by onCreate, so subclasses must call super.onCreate before any findViewById on this
   * layout.
   */
  public abstract int getLayoutId();
}
