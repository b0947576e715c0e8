/*
 * Checks the main screen's two history tabs: tab 1 shows list 0 of scanned codes and tab 3 shows
 * list 1 of generated ones, each with day headers, row actions in a bottom sheet, and delete-all
 * behind a confirmation dialog. Records are put into storage through save before the activity is
 * built. openTab switches the pager, picks the fragment whose menu is visible and lays out its
 * list so view holders exist for reading text and clicking. The refresh listener is taken out of
 * SwipeRefreshLayout by reflection and called directly to make a list reload.
 */
package net.telrario.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import net.telrario.barcode.service.BarcodeReadHistoryHelper;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.activities.BarcodeDetailActivity;
import net.telrario.barcode.ui.activities.MainActivity;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.ZXingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
    private Context app;

    @Before
    public void prepare() {
        app = RuntimeEnvironment.getApplication();
        Hosts.prepareHost();
    }

    /**
     * Saves a QR record with its rendered image into the given list, 0 for scanned and 1 for
     * generated.
     */
    private void save(int history, String content) {
        DataService.newInstance(app).save(history, new BarcodeItem(content, content, BarcodeFormat.QR_CODE),
                ZXingUtils.createBarCode(content, BarcodeFormat.QR_CODE, 200, 200));
    }

    /** Opens the main screen on the given tab and returns that tab's list, laid out. */
    private RecyclerView openTab(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).setCurrentItem(tab);
        Hosts.waitFor(() -> true);
        RecyclerView list = null;
        // The tab on screen is taken to be the fragment whose menu is visible; the loop keeps the
        // last such match.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) list = fragment.getView().findViewById(R.id.common_recycler_view);
        }
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // A fixed 480 by 4000 px box so every row is bound and findViewHolderForAdapterPosition
        // finds it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Position counts header rows as well as records, so the first record below a header sits
        // at 1.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedHistoryShowsDaysRefreshesOpensAndDeletesAll() throws Exception {
        save(0, "old");
        save(0, "hello");
        save(0, "https://example.org/a");
        // A fixed day in the past, written into one row below so the list shows two day groups.
        long january = new GregorianCalendar(2026, 0, 5, 10, 0).getTimeInMillis();
        // Rewrites the stored timestamp of the row with content old directly in the table, moving
        // it onto that other day.
        new BarcodeReadHistoryHelper(app).getWritableDatabase().execSQL(
                "UPDATE READ_HISTORY SET BARCODE_TIMESTAMP = ? WHERE BARCODE_CONTENT = ?", new Object[]{january, "old"});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTab(main, 1);
        // The count includes the day header rows as well as the three records.
        assertEquals(6, list.getAdapter().getItemCount());
        // Newest first within the list: today's header, the link, hello, then the older day's
        // header and its row.
        assertEquals("Today", text(list, 0, R.id.cm_recycler_header_deco_textview));
        assertEquals("https://example.org/a", text(list, 1, R.id.item_history_content_tv));
        // The format line joins content type and barcode format with a pipe.
        assertEquals("URI | QR_CODE", text(list, 1, R.id.item_history_format_tv));
        assertEquals("hello", text(list, 2, R.id.item_history_content_tv));
        assertEquals("Jan 05, 2026", text(list, 3, R.id.cm_recycler_header_deco_textview));
        assertEquals("old", text(list, 4, R.id.item_history_content_tv));

        save(0, "new");
        // mListener is a private field of SwipeRefreshLayout; the list's parent is taken to be
        // that layout, and calling the listener reloads without a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // Reopened so the list is laid out again; the new record raises the count by one.
        list = openTab(main, 1);
        assertEquals(7, list.getAdapter().getItemCount());

        // Position 2 is now the link, pushed down by the newer row at 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = Hosts.nextStarted(main);
        assertEquals(BarcodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://example.org/a",
                ((BarcodeRecord) detail.getParcelableExtra(BarcodeDetailActivity.KEYWORD_RECORD)).getBarcodeContent());

        shadowOf(main).clickMenuItem(R.id.menu_history_delete_all);
        // Delete all takes effect only once the dialog's positive button is clicked.
        Hosts.confirmLatestDialog();
        assertEquals(0, DataService.newInstance(app).getBarcodeRecords(0).size());
        // With no records the list has no rows at all, headers included.
        assertEquals(0, openTab(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void rowSheetOffersActionsFittingTheContent() {
        save(0, "hello");
        save(0, "https://example.org/a");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTab(main, 1);

        // Position 1 is the link, the newer of the two, and a long press opens its action sheet.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Hosts.tapInSheet(main, BottomSheetMenuDialogFragment.class, "Open");
        Intent open = Hosts.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.org/a"), open.getData());

        // The row's side button opens the same sheet for hello; plain text gets no Open entry,
        // checked in the sheet's views.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_history_vertical_btn).performClick();
        Hosts.waitFor(() -> true);
        assertNull(Hosts.find(Hosts.fragment(main, BottomSheetMenuDialogFragment.class).getDialog().getWindow().getDecorView(), "Open"));
        Hosts.tapInSheet(main, BottomSheetMenuDialogFragment.class, "Search web");
        Intent search = Hosts.nextStarted(main);
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("hello", search.getStringExtra(SearchManager.QUERY));

        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Hosts.tapInSheet(main, BottomSheetMenuDialogFragment.class, "Share");
        Intent share = Hosts.nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's FileProvider authority.
        assertEquals("net.telrario.barcode.fileprovider", image.getAuthority());

        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Hosts.tapInSheet(main, BottomSheetMenuDialogFragment.class, "Delete");
        Hosts.confirmLatestDialog();
        // Deleting from the sheet also needs confirmation, and removes only that one record.
        assertEquals(1, DataService.newInstance(app).getBarcodeRecords(0).size());
        assertEquals(3, openTab(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void generatedHistoryListsDeletesRowsAndAll() throws Exception {
        save(1, "made");
        save(1, "https://example.org/made");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 shows list 1, the generated codes.
        RecyclerView list = openTab(main, 3);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", text(list, 0, R.id.cm_recycler_header_deco_textview));
        assertEquals("https://example.org/made", text(list, 1, R.id.item_history_content_tv));

        // Position 2 is made, the older of the two.
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Hosts.tapInSheet(main, BottomSheetMenuDialogFragment.class, "Delete");
        Hosts.confirmLatestDialog();
        assertEquals(3, openTab(main, 3).getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.menu_history_delete_all);
        Hosts.confirmLatestDialog();
        assertEquals(0, DataService.newInstance(app).getBarcodeRecords(1).size());

        // Delete all is hidden while the list is empty and must show again once a refresh finds a
        // record.
        MenuItem deleteAll = ((Toolbar) main.findViewById(R.id.activity_toolbar)).getMenu().findItem(R.id.menu_history_delete_all);
        assertFalse(deleteAll.isVisible());
        save(1, "made again");
        // The same reflective refresh as in the scanned test; here it must also update the menu.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        assertTrue(deleteAll.isVisible());
    }
}
