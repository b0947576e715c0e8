/*
 * Home screen with five tabs: a ViewPager kept in step with a BottomNavigationView. Tapping a
 * bottom item calls onTabSelected, which records selectedPosition, moves the pager and sets the
 * title. Swiping fires onPageSelected, which selects the matching bottom item, and that in turn
 * calls onTabSelected. The early return on selectedPosition stops the two from calling each other
 * in a loop. The splash screen is installed first and the permission check runs last. Back returns
 * to the scan tab before leaving.
 */
package net.telrario.barcode.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.R;
import net.telrario.barcode.ui.fragments.AboutFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarcodeHistoryFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarocdeTypesFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeHistoryFragment;
import net.telrario.barcode.ui.utils.ActionBarUtil;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class MainActivity extends AbsBaseActivity {

  /**
   * Pager index of the current tab, 0 to 4, in the order the fragments are added in setViewPager.
   */
  int selectedPosition = 0;
  int unSelectedPosition = 0;

  private ViewPager mViewPager;
  private BottomNavigationView bottomNavigationView;
  private ViewPagerAdapter mViewPagerAdapter;

  public int getLayoutId() {
    return R.layout.activity_main;
  }

  public static Intent getIntent(Context context) {
    return new Intent(context, MainActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Installed before super.onCreate, which inflates the content layout.
    SplashScreen.installSplashScreen(this);

    super.onCreate(savedInstanceState);

    Toolbar mToolBar = (Toolbar) super.findViewById(R.id.activity_toolbar);
    setSupportActionBar(mToolBar);

    ActionBarUtil.setActionBarTitle(getSupportActionBar(), getString(R.string.app_name), false);

    mViewPager = (ViewPager) super.findViewById(R.id.activity_main_viewpager);
    bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

    setBottomNavigationBar();
    setViewPager();

    // Runs after the pager is built. onPermissionAccepted then hides the up arrow.
    super.checkPermission();
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onPostCreate(savedInstanceState, persistentState);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are forwarded, and only to attached ScanCodeFragment instances.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

    if (ObjectUtil.isNotEmpty(fragmentList)) {
      for (Fragment fragment : fragmentList) {
        if (fragment instanceof ScanCodeFragment) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // From any other tab, back clicks the scan item, which routes through the item listener to
    // onTabSelected(0). Only from tab 0 does back leave the activity.
    if (selectedPosition != 0) {
      bottomNavigationView.findViewById(R.id.menu_scan).performClick();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onPermissionAccepted(Bundle savedInstanceState) {

    ActionBar mActionBar = getSupportActionBar();
    if (mActionBar != null) {
      mActionBar.setDisplayHomeAsUpEnabled(false);
    }
  }

  /**
   * Resolves the colour resource to a colour int before passing it to ActionBarUtil.
   */
  private void setActionBarTitle(@StringRes int titleResId, @ColorRes int colorResId) {
    String title = getString(titleResId);
    int colorInt = ContextCompat.getColor(MainActivity.this, colorResId);

    ActionBarUtil.setActionBarTitle(getSupportActionBar(), title, colorInt, false);
  }

  private void setBottomNavigationBar() {

    // Each menu id maps to the pager index of its fragment. Changing the addFragment order needs
    // the same change here and in onPageSelected. Unknown ids return false and are not selected.
    bottomNavigationView.setOnItemSelectedListener(
        item -> {
          int itemId = item.getItemId();

          if (itemId == R.id.menu_scan) {
            onTabSelected(0);

            return true;
          } else if (itemId == R.id.menu_scanned) {
            onTabSelected(1);

            return true;
          } else if (itemId == R.id.menu_generate) {
            onTabSelected(2);

            return true;
          } else if (itemId == R.id.menu_generated) {
            onTabSelected(3);

            return true;
          } else if (itemId == R.id.menu_info) {
            onTabSelected(4);

            return true;
          }

          return false;
        });

    // The listener is set before this call, so the initial scan selection goes through it.
    bottomNavigationView.setSelectedItemId(R.id.menu_scan);
  }

  public void onTabSelected(int position) {
    // Set before moving the pager, so the onPageSelected this may fire sees the same position and
    // returns early.
    selectedPosition = position;

    mViewPager.setCurrentItem(position);

    if (position == 0) {
      setActionBarTitle(R.string.lbl_scan, R.color.textColorPrimary);
    } else if (position == 1) {
      setActionBarTitle(R.string.lbl_scanned, R.color.textColorPrimary);
    } else if (position == 2) {
      setActionBarTitle(R.string.lbl_generate, R.color.textColorPrimary);
    } else if (position == 3) {
      setActionBarTitle(R.string.lbl_generated, R.color.textColorPrimary);
    } else if (position == 4) {
      setActionBarTitle(R.string.lbl_about, R.color.textColorPrimary);
    }
  }

  private void setViewPager() {
    if (ObjectUtil.isNull(mViewPager)) {
      return;
    }

    mViewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          public void onPageScrollStateChanged(int state) {}

          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

          public void onPageSelected(int position) {
            // Selections made from the bottom bar already set selectedPosition, so only swipes
            // reach the code below.
            if (selectedPosition == position) {
              return;
            }

            // Position 0, and any position not matched below, maps to the scan item.
            int menuResId = R.id.menu_scan;
            if (position == 1) {
              menuResId = R.id.menu_scanned;
            } else if (position == 2) {
              menuResId = R.id.menu_generate;
            } else if (position == 3) {
              menuResId = R.id.menu_generated;
            } else if (position == 4) {
              menuResId = R.id.menu_info;
            }

            bottomNavigationView.setSelectedItemId(menuResId);
          }
        });

    mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

    // Order here defines the tab indices 0 to 4 used by the listeners above.
    mViewPagerAdapter.addFragment(ScanCodeFragment.newInstance());
    mViewPagerAdapter.addFragment(ScanCodeHistoryFragment.newInstance());
    mViewPagerAdapter.addFragment(GenerateBarocdeTypesFragment.newInstance());
    mViewPagerAdapter.addFragment(GenerateBarcodeHistoryFragment.newInstance());
    mViewPagerAdapter.addFragment(AboutFragment.newInstance(new AboutFragment()));

    // An exception from setAdapter is only logged, leaving the pager with no pages.
    try {
      mViewPager.setAdapter(mViewPagerAdapter);
    } catch (Exception exception) {
      NLogger.e(exception);
    }
  }

  /**
   * Serves the fragments in the order they were added; getCount is the list size.
   */
  static class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void addFragment(Fragment fragment) {
      fragments.add(fragment);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }
}
