/*
 * Shows the stored scan records as a list grouped under date headers, with pull-to-refresh,
 * per-item delete and a delete-all menu action. display loads the records from DataService,
 * rebuilds the item adapter, groups the records by day and wraps the adapter in a sectioned
 * adapter whose headers sit at computed positions. The fragment passes itself to each item adapter
 * as the OnDeleteListener, so item deletes come back here and trigger a redraw. The delete-all
 * item's visibility follows mBarcodes, and display can run before the menu exists, so both paths
 * check for it.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.telrario.barcode.R;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.adapters.BCodeScanHistoryAdapter;
import net.telrario.barcode.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.ui.listeners.OnDeleteListener;
import net.telrario.barcode.ui.utils.SwipeRefreshLayoutManager;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class ScanCodeHistoryFragment extends AbsBaseFragment implements OnDeleteListener {
    /**
     * Static, so shared by every instance; onResume clears it and reloads once, letting other
     * screens ask for a fresh list.
     */
    public static boolean renew;
    /**
     * A swipe calls display(true), which skips the rebuild when the record count has not changed.
     */
    SwipeRefreshLayout.OnRefreshListener sRefreshListener = () -> display(true);
    private RecyclerView            mRecyclerView;
    private SwipeRefreshLayout      mRefreshView;
    private BCodeScanHistoryAdapter mAdapter;
    private MenuItem                mDeleteAllMenuItem;
    /**
     * Last loaded list; its size drives delete-all visibility and the refresh shortcut.
     */
    private List<BarcodeRecord>     mBarcodes;

    /**
     * Reloads records and installs a new adapter; isRefresh true allows an early return when the
     * count matches the previous load.
     */
    private void display(boolean isRefresh) {
        // The spinner starts before the query, and every exit path below stops it.
        SwipeRefreshLayoutManager.refresh(mRefreshView);
        DataService dataService = DataService.newInstance(mContext);
        // The same argument 0 is passed to delete and deleteAll, so all three act on the same
        // record set.
        List<BarcodeRecord> barcodes = dataService.getBarcodeRecords(0);
        // On null or empty, an empty adapter replaces the old one so stale rows disappear, and the
        // delete-all item is hidden.
        if (ObjectUtil.isEmpty(barcodes)) {
            updateDeleteVisible(false);
            mBarcodes = barcodes;
            SwipeRefreshLayoutManager.stop(mRefreshView);
            mAdapter = new BCodeScanHistoryAdapter(mContext, new ArrayList<>(), this);
            mRecyclerView.setAdapter(mAdapter);
            return;
        }

        if (isRefresh) {
            // Only sizes are compared, so a change that keeps the count leaves the current list on
            // screen.
            if (mBarcodes != null && barcodes.size() == mBarcodes.size()) {
                SwipeRefreshLayoutManager.stop(mRefreshView);
                return;
            }
        }

        mBarcodes = barcodes;
        // mBarcodes must be assigned first, because updateDeleteVisible(true) reads its size.
        updateDeleteVisible(true);
        mAdapter = new BCodeScanHistoryAdapter(mContext, mBarcodes, this);

        try {
            // Records from the current day are grouped under this localized label instead of a
            // formatted date.
            String today = mContext.getString(R.string.lbl_today);

            // Keys use the default locale: abbreviated month, two-digit day, four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            // LinkedHashMap keeps headers in first-seen order, while mAdapter keeps mBarcodes' own
            // order, so headers line up with rows only when each day's records are adjacent in the
            // list.
            LinkedHashMap<String, ArrayList<BarcodeRecord>> map = new LinkedHashMap<>();

            for (BarcodeRecord record: mBarcodes) {
                long time = record.getBarcodeTimestamp();

                if (isToday(time)) {
                    if (map.containsKey(today)) {
                        ArrayList<BarcodeRecord> records = map.get(today);
                        records.add(record);
                    } else {
                        ArrayList<BarcodeRecord> list = new ArrayList<BarcodeRecord>();
                        list.add(record);
                        map.put(today, list);
                    }
                } else {
                    String timestamp = sdf.format(new Date(time));
                    if (map.containsKey(timestamp)) {
                        ArrayList<BarcodeRecord> records = map.get(timestamp);
                        records.add(record);
                    } else {
                        ArrayList<BarcodeRecord> list = new ArrayList<BarcodeRecord>();
                        list.add(record);
                        map.put(timestamp, list);
                    }
                }

            } // end foreach

            // Each header's position is the running total of the earlier group sizes; for groups
            // of 3 and 2 the headers land at 0 and 3.
            Set<String> keys = map.keySet();
            ArrayList<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
            int currentSectionIndex = 0;

            for (String key: keys) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(currentSectionIndex, key));
                currentSectionIndex += map.get(key).size();
            }

            // A blank-titled section is added after the last record; in the 3-and-2 example it
            // sits at position 5.
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(currentSectionIndex, " "));

            // Sized to the list so toArray fills this array rather than allocating another.
            SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
            // Wraps mAdapter and inflates the header layout, writing each section title into the
            // given text view.
            SimpleSectionedRecyclerViewAdapter simpleSectionAdapter = new SimpleSectionedRecyclerViewAdapter(mContext, R.layout
                    .cm_recycler_header_deco, R.id.cm_recycler_header_deco_textview, mAdapter);
            simpleSectionAdapter.setSections(sections.toArray(dummy));

            mRecyclerView.setAdapter(simpleSectionAdapter);
        } catch (Exception e) {
            NLogger.e(e);
        } finally {
            SwipeRefreshLayoutManager.stop(mRefreshView);
        }
    }

    public static ScanCodeHistoryFragment newInstance() {
        return new ScanCodeHistoryFragment();
    }

    /**
     * Does nothing until the menu has been created; with true it still hides the item when
     * mBarcodes is empty, and it needs mBarcodes non-null.
     */
    private void updateDeleteVisible(boolean isVisible) {
        if (!isVisible) {
            if (ObjectUtil.isNotNull(mDeleteAllMenuItem)) {
                mDeleteAllMenuItem.setVisible(false);
            }

            return;
        }

        if (ObjectUtil.isNotNull(mDeleteAllMenuItem)) {
            if (mBarcodes.size() > 0) {
                mDeleteAllMenuItem.setVisible(true);
            } else {
                updateDeleteVisible(false);
            }
        }
    }

    @Override
    public void delete(Object object) {
        if (object instanceof BarcodeRecord) {
            BarcodeRecord record = (BarcodeRecord) object;
            DataService.newInstance(mContext).delete(0, record.getId());

            display(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_recycler_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the delete-all item never exists.
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);

        mDeleteAllMenuItem = menu.findItem(R.id.menu_history_delete_all);
        // The menu can be created after the first display, so it hides the item here when no
        // records are loaded.
        if (ObjectUtil.isEmpty(mBarcodes)) {
            mDeleteAllMenuItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    view = super.onCreateView(inflater, container, savedInstanceState);

        mRefreshView = view.findViewById(R.id.common_swipe_refresh_view);
        mRecyclerView = view.findViewById(R.id.common_recycler_view);

        // Enables the pull gesture and attaches sRefreshListener along with the spinner colours.
        mRefreshView.setEnabled(true);
        SwipeRefreshLayoutManager.initView(mRefreshView, sRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load runs inline during view creation, after the recycler has a layout
        // manager.
        display(false);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history_delete_all) {
            // Asks for confirmation; the positive button clears all records and reloads, and the
            // negative button only dismisses.
            final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mContext).content(mContext.getString(R
                    .string.msg_delete_all_items)).positiveText(R.string.lbl_delete).negativeText(R.string.lbl_cancel)
                    .negativeColorRes(R.color.textColorSecondary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            DataService.newInstance(mContext).deleteAll(0);
                            display(false);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

            // Returning true marks the item as handled, so the superclass does not see it.
            DialogUtils.showDialogWithOrientationLock(mContext, dialogBuilder.build());
            return true;
        } // end if

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before display makes one request cause exactly one reload.
        if (renew) {
            renew = false;
            display(false);
        }
    }



}
