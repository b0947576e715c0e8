/*
 * Drives the app from its launcher entry to the next screen and through the bottom bar's tabs,
 * drawing each screen into a PNG. start resolves the launcher activity through the package
 * manager, builds it, presses its continue button when it is shown, then builds whatever activity
 * was started next. save renders a window's decor view into a bitmap and writes it into the
 * screens directory, which start creates first.
 */
package net.telrario.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as Android would: the manifest's launcher activity first, then the
 * screen it goes on to, with a picture of each screen (and of each main tab) in target/screens.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Relative path, so the pictures land under the directory the test runs in; start must call
     * mkdirs before save opens any file here.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        QrBarcodeApp app = (QrBarcodeApp) RuntimeEnvironment.getApplication();
        // Clears static state left by earlier tests and grants permissions before any activity is
        // built.
        Hosts.prepareHost();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher match; an empty result would throw here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Sets the explicit component, as the platform does when it launches the resolved
        // activity.
        launch.setClassName(app, launcher.activityInfo.name);
        Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        save(first, "1-" + first.getClass().getSimpleName());

        View continueButton = first.findViewById(R.id.activity_index_continue_btn);
        // The button is pressed only when visible, but nextStarted below waits either way, so the
        // first screen must start the next one by itself when the button is hidden.
        if (continueButton.getVisibility() == View.VISIBLE) continueButton.performClick();
        Intent next = Hosts.nextStarted(first);
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        save(main, "2-" + main.getClass().getSimpleName());

        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Starts at 1 because item 0 is the tab already showing, captured as the plain picture
        // above.
        for (int i = 1; i < bar.getMenu().size(); i++) {
            bar.setSelectedItemId(bar.getMenu().getItem(i).getItemId());
            Hosts.waitFor(() -> true);
            save(main, "2-" + main.getClass().getSimpleName() + "-tab" + i);
        }
        System.out.println("Screens saved in " + screens.getAbsolutePath());
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + activity.getClass().getName() + " -> " + name + ".png");
    }
}
