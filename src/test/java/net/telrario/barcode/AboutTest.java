/*
 * Robolectric tests of the about screen, reached two ways: as tab 4 of the main activity's view
 * pager, and as its own activity. The first test drives each row by its visible text and checks
 * the stored theme, a toast, the clipboard or the started intent. The second checks the action bar
 * title, the up button and finishing. prepare runs before each test to fetch the app context and
 * call Hosts.prepareHost. The helpers row and tapInDialog find views by their text through Hosts.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.ui.activities.AboutActivity;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.fragments.AboutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private Context app;

    @Before
    public void prepare() {
        app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
    }

    /** The about screen's row that shows this text. */
    private static View row(MainActivity main, String text) {
        View screen = Hosts.fragment(main, AboutFragment.class).getView();
        // Takes the text's grandparent as the clickable row, so this depends on the row layout
        // nesting the text two levels deep.
        return (View) Hosts.find(screen, text).getParent().getParent();
    }

    private static void tapInDialog(String text) {
        Hosts.waitFor(() -> true);
        // Reads the most recently shown dialog and clicks the parent of the matching text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) Hosts.find(dialog, text).getParent()).performClick();
        Hosts.waitFor(() -> true);
    }

    @Test
    public void aboutTabChoosesThemeAndRunsHelpAndFamilyItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).setCurrentItem(4);
        Hosts.waitFor(() -> true);
        View screen = Hosts.fragment(main, AboutFragment.class).getView();
        assertNotNull(Hosts.find(screen, "System default"));

        row(main, "Theme").performClick();
        tapInDialog("Dark");
        // Choosing Dark stores theme 1 and sets the night mode to yes right away.
        assertEquals(1, OptionService.newInstance(app).getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A fresh activity checks that the chosen theme is still shown after recreation.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).setCurrentItem(4);
        Hosts.waitFor(() -> true);
        assertNotNull(Hosts.find(Hosts.fragment(main, AboutFragment.class).getView(), "Dark"));

        row(main, "Support us").performClick();
        // Here Support us only shows the not-loaded toast.
        assertEquals(app.getString(R.string.msg_ad_not_load), ShadowToast.getTextOfLatestToast());

        row(main, "Feedback").performClick();
        Intent mail = Hosts.nextStarted(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The feedback body carries the SDK level the test runs at.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android SDK: 35"));

        row(main, "Rate the app").performClick();
        // Rate opens the market uri of the app's own package.
        assertEquals(Uri.parse("market://details?id=net.telrario.barcode"), Hosts.nextStarted(main).getData());

        String page = app.getString(R.string.lbl_translate_url);
        row(main, "Help translation").performClick();
        assertEquals(Uri.parse(page), Hosts.nextStarted(main).getData());
        // A long click opens a dialog offering copy and share.
        row(main, "Help translation").performLongClick();
        tapInDialog("Copy to clipboard");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.msg_project_url_copied), ShadowToast.getTextOfLatestToast());
        row(main, "Help translation").performLongClick();
        tapInDialog("Share");
        // Share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        assertEquals(page, Hosts.nextStarted(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        row(main, "Docs").performClick();
        // The Docs app is not installed here, so its row falls back to the market uri.
        assertEquals(Uri.parse("market://details?id=net.telrario.docs"), Hosts.nextStarted(main).getData());
        ComponentName filesApp = new ComponentName("net.telrario.file", "net.telrario.file.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for this package makes the Files row start the app
        // directly instead of its store page.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(filesApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(filesApp, launcher);
        row(main, "Files").performClick();
        assertEquals("net.telrario.file", Hosts.nextStarted(main).getComponent().getPackageName());
    }

    @Test
    public void aboutActivityShowsAboutWithUpButton() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, AboutActivity.newIntent(app)).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle().toString());
        // The up arrow is checked through the DISPLAY_HOME_AS_UP bit of the action bar's display
        // options.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(Hosts.find(Hosts.fragment(about, AboutFragment.class).getView(), "Theme"));
        // Tapping the home item finishes the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
