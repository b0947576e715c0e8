/*
 * Robolectric test of the four scan and create switches in SettingsFragment. It checks that they
 * show the values stored by OptionService and write back to it when tapped. It then checks that
 * MainActivity's scanner beeps, vibrates and copies only as those options say. Beeps are counted
 * through ShadowMediaPlayer's create listener, vibration through the shadow Vibrator, and copying
 * through the clipboard's primary clip.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import androidx.preference.SwitchPreferenceCompat;

import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.activities.SettingsActivity;
import net.telrario.barcode.ui.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Test
    public void switchesShowAndStoreOptionsThatTheScannerObeys() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
        OptionService options = OptionService.newInstance(app);
        // Beep is stored as off before SettingsActivity is built, so its switch must start
        // unchecked while the other three show true.
        options.setBeepEnable(false);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        SettingsFragment fragment = Hosts.fragment(settings, SettingsFragment.class);
        SwitchPreferenceCompat beep = fragment.findPreference(app.getString(R.string.key_scan_beep));
        SwitchPreferenceCompat vibrate = fragment.findPreference(app.getString(R.string.key_scan_vibrate));
        SwitchPreferenceCompat scanCopy = fragment.findPreference(app.getString(R.string.key_scan_copy_clipboard));
        SwitchPreferenceCompat createCopy = fragment.findPreference(app.getString(R.string.key_create_copy_clipboard));
        assertFalse(beep.isChecked());
        assertTrue(vibrate.isChecked() && scanCopy.isChecked() && createCopy.isChecked());

        // One click on each checked switch must turn its option off in OptionService straight
        // away.
        vibrate.performClick();
        scanCopy.performClick();
        createCopy.performClick();
        assertFalse(options.isVibrateEnable() || options.isScanCopyClipboard() || options.isCreateCopyClipboard());
        // The update option has no switch looked up here; it is only set and read back through
        // OptionService.
        options.setUpdateEnable(true);
        assertTrue(options.isUpdateEnable());

        AtomicInteger beeps = new AtomicInteger();
        // Every MediaPlayer created afterwards adds one, so a count of zero after the first decode
        // means no beep player was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.incrementAndGet());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Hosts.decode(main.get(), Hosts.cameraFrame("first", BarcodeFormat.QR_CODE));
        assertEquals(0, beeps.get());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        // The main activity is paused and stopped while beep and vibrate are turned back on, then
        // started and resumed. After this restart the scanner is expected to follow the new
        // options.
        main.pause().stop();
        beep.performClick();
        vibrate.performClick();
        main.start().resume();
        Hosts.waitFor(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the scanner resumes after 4 s
        Hosts.decode(main.get(), Hosts.cameraFrame("second", BarcodeFormat.QR_CODE));
        // The second decode, with beep and vibrate on, must create exactly one player and leave
        // the vibrator running.
        assertEquals(1, beeps.get());
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
