/*
 * Robolectric tests of app start. IndexActivity's continue button leads to MainActivity, whose
 * ViewPager and BottomNavigationView must hold five matching pages and stay in step in both
 * directions. The action bar title must follow the current page. QrBarcodeApp.onCreate must apply
 * the saved theme option as AppCompat's default night mode.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.ui.activities.IndexActivity;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.fragments.AboutFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarcodeHistoryFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarocdeTypesFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherContinuesToMainScreenWithFiveTabs() {
        Hosts.prepareHost();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        View continueButton = index.findViewById(R.id.activity_index_continue_btn);
        // The continue button must be visible without any prior tap.
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        // The intent IndexActivity started is reused to build MainActivity, so the main screen
        // sees the same extras.
        Intent next = Hosts.nextStarted(index);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, index.getRequestedOrientation());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.activity_main_viewpager);
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Parallel arrays: adapter page i must be of class pages[i] and bottom menu item i must
        // have id items[i], so tab order and pager order match.
        Class<?>[] pages = {ScanCodeFragment.class, ScanCodeHistoryFragment.class, GenerateBarocdeTypesFragment.class,
                GenerateBarcodeHistoryFragment.class, AboutFragment.class};
        int[] items = {R.id.menu_scan, R.id.menu_scanned, R.id.menu_generate, R.id.menu_generated, R.id.menu_info};
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(pages[i].isInstance(adapter.getItem(i)));
            assertEquals(items[i], bar.getMenu().getItem(i).getItemId());
        }
        assertEquals("Scan", main.getSupportActionBar().getTitle().toString());

        // Selecting a bottom item moves the pager: menu_generate is at index 2 of the item list
        // and changes the title to Generate.
        bar.setSelectedItemId(R.id.menu_generate);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Generate", main.getSupportActionBar().getTitle().toString());

        // Moving the pager to index 3 selects menu_generated, the item at the same index, and sets
        // its title.
        pager.setCurrentItem(3);
        assertEquals(R.id.menu_generated, bar.getSelectedItemId());
        assertEquals("Generated", main.getSupportActionBar().getTitle().toString());

        // Back from a page other than the first returns the pager to page 0 and selects the scan
        // item.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.menu_scan, bar.getSelectedItemId());
    }

    @Test
    public void appStartAppliesTheSavedTheme() {
        QrBarcodeApp app = (QrBarcodeApp) RuntimeEnvironment.getApplication();
        // Theme value 1 maps to MODE_NIGHT_YES and 0 to MODE_NIGHT_NO. onCreate is called again
        // after each setTheme because the saved theme is applied at app start.
        OptionService.newInstance(app).setTheme(1);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        OptionService.newInstance(app).setTheme(0);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
