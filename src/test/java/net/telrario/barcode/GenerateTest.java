/*
 * Exercises creating codes from the main screen's generate tab: picking a format opens the create
 * screen, and typed input becomes a code that is stored in list 1, optionally copied to the
 * clipboard, and shared. startMain runs before each test; it makes AsyncTasks run inline and moves
 * the pager to the generate tab. openFormat lays out the format list so a row's view holder
 * exists, clicks it, and builds the create activity from the intent it started. The tests cover
 * the main flow, recreation, digit filtering, a length limit with clipboard copying off, and text
 * shared in from another app.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeCreateActivity;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.fragments.generate.GenerateBarocdeTypesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateTest {
    private Context app;
    private MainActivity main;

    @Before
    public void startMain() {
        app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each generation ends before the next step
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).setCurrentItem(2);
        // Drains the main looper so the tab switch and its fragment settle before a test looks
        // them up.
        Hosts.waitFor(() -> true);
    }

    /** Taps the format at this row of the code list and opens the create screen it starts. */
    private ActivityController<BarcodeCreateActivity> openFormat(int row) {
        // Measured into a 4000 px tall box so the rows further down get bound too; otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen.
        RecyclerView list = Hosts.fragment(main, GenerateBarocdeTypesFragment.class).getView().findViewById(R.id.common_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The click must start an activity; nextStarted waits for it and fails once its timeout
        // passes.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent create = Hosts.nextStarted(main);
        // setup() creates, starts and resumes the activity; returning the controller lets a caller
        // recreate it later.
        return Robolectric.buildActivity(BarcodeCreateActivity.class, create).setup();
    }

    private static void type(EditText input, String text) {
        // A key-up follows setText so code that reacts to key events also sees the new input; the
        // filter check later shows it adds no digit to the text.
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
    }

    private static MenuItem generateItem(BarcodeCreateActivity create) {
        // Taken from the create screen's own toolbar; its enabled flag shows whether the current
        // input is accepted.
        return ((Toolbar) create.findViewById(R.id.activity_create_barcode_toolbar)).getMenu().findItem(R.id.menu_generate_action);
    }

    private List<BarcodeRecord> created() {
        // List 1 holds generated codes; each call reads storage again, so a waitFor condition
        // built on it sees saves made after the click.
        return DataService.newInstance(app).getBarcodeRecords(1);
    }

    @Test
    public void codeListOpensFormatThatGeneratesSavesCopiesAndShares() {
        RecyclerView list = Hosts.fragment(main, GenerateBarocdeTypesFragment.class).getView().findViewById(R.id.common_recycler_view);
        // Row positions used by openFormat in the other tests depend on the list having exactly
        // this many rows.
        assertEquals(13 + 4, list.getAdapter().getItemCount());
        BarcodeCreateActivity create = openFormat(1).get();
        // Opening a row stores the chosen format on the application object; row 1 selects QR code.
        assertEquals(BarcodeFormat.QR_CODE, QrBarcodeApp.getInstance().getBarcodeItem().getItemFormat());
        assertEquals("Qr code", create.getSupportActionBar().getTitle().toString());

        type(create.findViewById(R.id.fg_create_barcode_edittext), "https://example.org/made");
        shadowOf(create).clickMenuItem(R.id.menu_generate_action);
        // Waits for the record to appear in list 1 rather than assuming the click saved it at
        // once.
        Hosts.waitFor(() -> created().size() == 1);
        BarcodeRecord record = created().get(0);
        assertEquals("https://example.org/made", record.getBarcodeContent());
        assertEquals("URI", record.getBarcodeContentType());
        assertEquals("QR_CODE", record.getBarcodeContentFormat());
        assertNotNull(((ImageView) create.findViewById(R.id.fg_create_barcode_iv)).getDrawable());
        // With the clipboard option left at its default, generating also copies the content.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/made", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Robolectric.setupContentProvider(Hosts.Gallery.class, MediaStore.AUTHORITY);
        View share = create.findViewById(R.id.activity_create_fab_share_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Share goes through a chooser, so the text and image uri are read from the wrapped
        // EXTRA_INTENT.
        Intent sent = Hosts.nextStarted(create).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/made", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://media/"));
    }

    @Test
    public void recreatedCreateScreenRebuildsTheCodeWithoutSavingOrWarningAgain() {
        ActivityController<BarcodeCreateActivity> create = openFormat(1);
        // A recreate before anything is generated must raise no toast, as checked just below.
        create.recreate();
        Hosts.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        type(create.get().findViewById(R.id.fg_create_barcode_edittext), "made once");
        shadowOf(create.get()).clickMenuItem(R.id.menu_generate_action);
        Hosts.waitFor(() -> created().size() == 1);
        // Recreating after a code exists must rebuild the image while the count stays at 1, so
        // restoring the screen does not save again.
        create.recreate();
        Hosts.waitFor(() -> true);
        ImageView image = create.get().findViewById(R.id.fg_create_barcode_iv);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(1, created().size());
        assertEquals("made once", created().get(0).getBarcodeContent());
    }

    @Test
    public void digitFormatsFilterInputAndRefuseWrongContent() {
        BarcodeCreateActivity create = openFormat(15).get(); // EAN-13
        EditText input = create.findViewById(R.id.fg_create_barcode_edittext);

        // The letter is filtered out as typed, leaving five digits, which the screen does not
        // accept, so generate stays disabled.
        type(input, "12a345");
        assertEquals("12345", input.getText().toString());
        assertFalse(generateItem(create).isEnabled());
        // Enter still attempts to generate despite the disabled item; the screen answers with the
        // not-fittable toast and saves nothing.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Hosts.waitFor(() -> app.getString(R.string.err_not_fittable_format).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, created().size());

        // Thirteen digits enable the action, and Enter then saves one record in this format.
        type(input, "4006381333931");
        assertTrue(generateItem(create).isEnabled());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Hosts.waitFor(() -> created().size() == 1);
        assertEquals("EAN_13", created().get(0).getBarcodeContentFormat());

        // Empty input is rejected straight from the menu click, so the toast is checked without
        // waiting.
        type(input, "");
        shadowOf(create).clickMenuItem(R.id.menu_generate_action);
        assertEquals(app.getString(R.string.err_input_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code128GeneratesUpTo80CharactersWithoutCopyWhenOff() {
        OptionService.newInstance(app).setCreateCopyClipboard(false);
        BarcodeCreateActivity create = openFormat(6).get();
        EditText input = create.findViewById(R.id.fg_create_barcode_edittext);
        // A char array of NULs replaced by x gives 81 characters, one past the 80 in the test's
        // name, which disables generate.
        type(input, new String(new char[81]).replace('\0', 'x'));
        assertFalse(generateItem(create).isEnabled());
        type(input, "Code 128 text");
        assertTrue(generateItem(create).isEnabled());
        shadowOf(create).clickMenuItem(R.id.menu_generate_action);
        Hosts.waitFor(() -> created().size() == 1);
        assertEquals("CODE_128", created().get(0).getBarcodeContentFormat());
        // No primary clip, because copying was switched off in the options before the screen
        // opened.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void sharedTextBecomesQrCodeShownInDetail() {
        // An ACTION_SEND of plain text opens the detail screen directly, which stores the text as
        // a QR record in list 1 and shows it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        ActivityController<BarcodeDetailActivity> detail = Robolectric.buildActivity(BarcodeDetailActivity.class, send).setup();
        Hosts.waitFor(() -> created().size() == 1);
        TextView content = detail.get().findViewById(R.id.fg_bcode_content_tv);
        assertEquals(" shared words", content.getText().toString());
        assertEquals("TEXT", created().get(0).getBarcodeContentType());
        assertEquals("QR_CODE", created().get(0).getBarcodeContentFormat());
        // Recreating the detail screen must show the same content without saving a second record.
        detail.recreate();
        Hosts.waitFor(() -> true);
        assertEquals(1, created().size());
        content = detail.get().findViewById(R.id.fg_bcode_content_tv);
        assertEquals(" shared words", content.getText().toString());

        // With no EXTRA_TEXT, the subject becomes the content.
        send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "subject only");
        Robolectric.buildActivity(BarcodeDetailActivity.class, send).setup();
        Hosts.waitFor(() -> created().size() == 2);
        // Index 0 holds the newer of the two records, here the subject-only one.
        assertEquals("subject only", created().get(0).getBarcodeContent());
    }
}
