/*
 * Saves one scanned QR record holding a web link, opens the detail screen for it, and checks its
 * title, format, date, image and actions. The link is tapped by sending real touch events through
 * tap, and each action is read back as the next intent the activity started, so every check takes
 * exactly one started intent, in order.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.DateFormatUtil;
import net.telrario.barcode.utils.ZXingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    @Test
    public void detailShowsTheRecordAndActsOnIt() {
        Context app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
        String link = "https://example.org/a";
        // Saved into list 0 and read back from the same list, so the screen gets the record as
        // stored, with the timestamp the date check compares against.
        DataService.newInstance(app).save(0, new BarcodeItem(link, link, BarcodeFormat.QR_CODE),
                ZXingUtils.createBarCode(link, BarcodeFormat.QR_CODE, 300, 300));
        BarcodeRecord record = DataService.newInstance(app).getBarcodeRecords(0).get(0);

        BarcodeDetailActivity detail = Robolectric.buildActivity(BarcodeDetailActivity.class,
                BarcodeDetailActivity.newIntent(app, record)).setup().get();
        // The title shows the content type, URI for a web link, not the content itself.
        assertEquals("URI", detail.getSupportActionBar().getTitle().toString());
        // Format name and date both start with a space in the view text, so the expected strings
        // include it.
        assertEquals(" QR_CODE", ((TextView) detail.findViewById(R.id.fg_bcode_format_name_tv)).getText().toString());
        assertEquals(" " + DateFormatUtil.getModifiedDate(record.getBarcodeTimestamp()),
                ((TextView) detail.findViewById(R.id.fg_bcode_detail_date_tv)).getText().toString());
        ImageView image = detail.findViewById(R.id.fg_bcode_content_iv);
        // The image may arrive after setup, so the test waits for the drawable rather than reading
        // it at once.
        Hosts.waitFor(() -> image.getDrawable() != null);

        TextView content = detail.findViewById(R.id.fg_bcode_content_tv);
        Spanned text = (Spanned) content.getText();
        // Exactly one URLSpan means the link was made clickable once; the tap below depends on it.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        // Taps a character inside the word in the link, so the span's click opens it.
        tap(content, text.toString().indexOf("example"));
        Intent opened = Hosts.nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());

        // Web search hands the raw content to the started intent as the SearchManager query.
        shadowOf(detail).clickMenuItem(R.id.menu_search_web);
        assertEquals(link, Hosts.nextStarted(detail).getStringExtra(SearchManager.QUERY));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Share starts a chooser, so the real share intent is the EXTRA_INTENT inside it, and its
        // stream must be the image's Uri.
        Intent share = Hosts.nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    /** A finger tap on the character at this index. */
    private static void tap(TextView view, int index) {
        // A fixed width of 480 px with free height gives the view a Layout, so character offsets
        // map to positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        // One pixel right of the character's left edge and two above its baseline, so the point
        // falls inside the glyph on its line rather than on an edge.
        float x = view.getTotalPaddingLeft() + view.getLayout().getPrimaryHorizontal(index) + 1;
        float y = view.getTotalPaddingTop() + view.getLayout().getLineBaseline(view.getLayout().getLineForOffset(index)) - 2;
        // DOWN then UP 50 ms apart at the same point, so the view sees a short tap and not a long
        // press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
