/*
 * Robolectric tests that start BarcodeRouteActivity with each DisplayType and check two things:
 * which fragment fills its content container and what the action bar title reads. A further test
 * covers the terms-of-use dialog and its orientation lock. The route helper builds the activity
 * from the intent made by newIntent and drives it through setup. The shown helper reads back
 * whatever fragment sits in R.id.activity_common_content.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import net.telrario.barcode.ui.DisplayType;
import net.telrario.barcode.ui.TermAndUseFactory;
import net.telrario.barcode.ui.activities.BarcodeRouteActivity;
import net.telrario.barcode.ui.fragments.SettingsFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarcodeHistoryFragment;
import net.telrario.barcode.ui.fragments.generate.GenerateBarocdeTypesFragment;
import net.telrario.barcode.ui.fragments.scan.ScanCodeHistoryFragment;
import net.telrario.barcode.ui.items.BarcodeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * The intent comes from the activity's own newIntent factory, so the activity receives the
     * same extras a real launch would. setup runs the lifecycle through create, start and resume
     * before get hands back the instance.
     */
    private static BarcodeRouteActivity route(DisplayType type) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(BarcodeRouteActivity.class, BarcodeRouteActivity.newIntent(app, type)).setup().get();
    }

    /**
     * findFragmentById gives null when nothing has been placed in the content container, which the
     * CodeCreate check below relies on.
     */
    private static Fragment shown(BarcodeRouteActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_common_content);
    }

    @Test
    public void routeShowsTheScreenOfEachType() {
        Hosts.prepareHost();
        // The three arrays are parallel: index i pairs a DisplayType with its expected fragment
        // class and title. Adding a route means extending all three at the same position.
        DisplayType[] types = {DisplayType.CodeScanHistory, DisplayType.CodeCreateHistory, DisplayType.CodeList,
                DisplayType.Settings, DisplayType.OpenSource};
        Class<?>[] screens = {ScanCodeHistoryFragment.class, GenerateBarcodeHistoryFragment.class,
                GenerateBarocdeTypesFragment.class, SettingsFragment.class, LibsSupportFragment.class};
        String[] titles = {"Scanned", "Generated", "Generate", "Settings", "Open source licences"};
        for (int i = 0; i < types.length; i++) {
            BarcodeRouteActivity activity = route(types[i]);
            // The type name is the assertion message, so a failure names the route that showed the
            // wrong screen.
            assertTrue(types[i].name(), screens[i].isInstance(shown(activity)));
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
        }

        // A QR barcode item is set on the app instance before routing to CodeCreate. For that type
        // the test expects no fragment in the content container.
        QrBarcodeApp.getInstance().setBarcodeItem(BarcodeItem.getQrcodeItem(RuntimeEnvironment.getApplication()));
        assertNull(shown(route(DisplayType.CodeCreate)));
    }

    @Test
    public void termsDialogShowsTheBundledPageWhileOrientationIsLocked() throws Exception {
        Hosts.prepareHost();
        BarcodeRouteActivity activity = route(DisplayType.Settings);
        // The orientation starts unspecified, so the PORTRAIT check below shows the effect of
        // opening the dialog and not a leftover from setup.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        TermAndUseFactory.show(activity);
        Hosts.waitFor(() -> true);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.getCustomView().findViewById(R.id.common_webview_layout_wv);
        assertEquals("file:///android_asset/barcode_terms.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream terms = activity.getAssets().open("barcode_terms.html")) {
            assertTrue(new String(terms.readAllBytes(), "UTF-8").contains("Terms of use"));
        }
        // While the dialog is open the activity is held in portrait. Pressing the positive button
        // and then waiting must bring it back to UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Hosts.waitFor(() -> true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
