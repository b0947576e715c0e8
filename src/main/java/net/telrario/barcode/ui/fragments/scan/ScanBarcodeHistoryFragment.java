/*
 * Shows the scan history as a list split under date headers, with pull-to-refresh, per-item delete
 * and a delete-all menu action. display reads records of history type 0 from DataService and
 * buckets them under a localized "today" label or a formatted day string. It turns the bucket
 * sizes into header offsets and wraps the item adapter in a sectioned adapter. onCreateView must
 * bind the views before display runs, and every delete path rebuilds the list through
 * display(false).
 */
package net.telrario.barcode.ui.fragments.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.Map;
import java.util.Set;

import net.telrario.barcode.R;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.adapters.BCodeScanHistoryAdapter;
import net.telrario.barcode.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.ui.listeners.OnDeleteListener;
import net.telrario.barcode.ui.utils.SwipeRefreshLayoutManager;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class ScanBarcodeHistoryFragment extends AbsBaseFragment implements OnDeleteListener {

    /**
     * Checked and cleared in onResume, so setting it true from elsewhere causes exactly one reload
     * the next time this fragment resumes.
     */
    public static boolean renew = false;

    /**
     * The list from the last load that was not skipped; a refresh compares against its size, and
     * the delete menu item reads it to decide visibility.
     */
    private List<BarcodeRecord> mBarcodes;
    private BCodeScanHistoryAdapter mAdapter;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshView;
    private MenuItem mDeleteAllMenuItem;
    /**
     * Pull-to-refresh passes true, which lets display skip the rebuild when the record count has
     * not changed.
     */
    SwipeRefreshLayout.OnRefreshListener sRefreshListener = () -> display(true);

    private void display(boolean isRefresh) {

        SwipeRefreshLayoutManager.refresh(mRefreshView);
        DataService service = DataService.newInstance(mContext);
        // The same 0 is passed to delete and deleteAll, so loading and deleting act on the same
        // set of records.
        int historyType = 0;
        
        List<BarcodeRecord> barcodes = service.getBarcodeRecords(historyType);
        // With no records, an adapter over an empty list replaces any earlier one and no headers
        // are built.
        if (ObjectUtil.isEmpty(barcodes)) {
            updateDeleteVisible(false);
            mBarcodes = barcodes;
            SwipeRefreshLayoutManager.stop(mRefreshView);
            mAdapter = new BCodeScanHistoryAdapter(mContext, new ArrayList<>(), this);
            mRecyclerView.setAdapter(mAdapter);
            return;
        }

        if (isRefresh) {
            // Only counts are compared: if 5 records are shown and a refresh returns 5 others, the
            // current list stays untouched.
            if (ObjectUtil.isNotNull(mBarcodes) && barcodes.size() == mBarcodes.size()) {
                SwipeRefreshLayoutManager.stop(mRefreshView); // same data
                return;
            }
        }

        mBarcodes = barcodes;
        // Must follow the assignment above, because updateDeleteVisible reads mBarcodes.size().
        updateDeleteVisible(true);

        mAdapter = new BCodeScanHistoryAdapter(mContext, barcodes, this);
        try {

            String todayString = mContext.getString(R.string.lbl_today);
            // The pattern has no time part, so all records from one calendar day format to the
            // same key.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

            // Insertion order gives header order; the cumulative offsets below are right only when
            // records of one day sit next to each other in the list from the service.
            Map<String, ArrayList<BarcodeRecord>> hashMap = new LinkedHashMap<>();
            for (BarcodeRecord barcode : mBarcodes) {
                long createdDate = barcode.getBarcodeTimestamp();
                boolean isToday = isToday(createdDate);
                if (isToday) {
                    if (hashMap.containsKey(todayString)) {
                        hashMap.get(todayString).add(barcode);
                    } else {
                        ArrayList<BarcodeRecord> list = new ArrayList<>();
                        list.add(barcode);
                        hashMap.put(todayString, list);
                    }
                } else {
                    String date = dateFormat.format(new Date(createdDate));
                    if (hashMap.containsKey(date)) {
                        hashMap.get(date).add(barcode);
                    } else {
                        ArrayList<BarcodeRecord> list = new ArrayList<>();
                        list.add(barcode);
                        hashMap.put(date, list);
                    }
                }
            }

            Set<String> set = hashMap.keySet();
            List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
            // Example: 3 records today then 2 from an earlier day give headers at 0 and 3, and the
            // trailing header at 5.
            int offset = 0;
            for (String title : set) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(offset, title));
                offset = offset + hashMap.get(title).size();
            }

            // Adds a header titled with a single space at the position just past the last record.
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(offset, " "));

            SimpleSectionedRecyclerViewAdapter adapter = new SimpleSectionedRecyclerViewAdapter(mContext,
                    R.layout.cm_recycler_header_deco, R.id.cm_recycler_header_deco_textview, this.mAdapter);
            SimpleSectionedRecyclerViewAdapter.Section[] sectionArr = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
            sectionArr = sections.toArray(sectionArr);
            adapter.setSections(sectionArr);
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            NLogger.e(e);
        } finally {
            SwipeRefreshLayoutManager.stop(mRefreshView);
        }
    }

    public static ScanBarcodeHistoryFragment newInstance() {
        return new ScanBarcodeHistoryFragment();
    }


    /**
     * Showing needs both a created menu item and a non-empty list; otherwise it falls through to
     * the hide branch.
     */
    private void updateDeleteVisible(boolean isVisible) {
        if (false == isVisible) {
            if (ObjectUtil.isNotNull(mDeleteAllMenuItem)) {
                mDeleteAllMenuItem.setVisible(false);
            }
            return;
        }

        if (ObjectUtil.isNotNull(mDeleteAllMenuItem) && mBarcodes.size() > 0) {
            mDeleteAllMenuItem.setVisible(true);
        } else {
            updateDeleteVisible(false);
        }
    }

    @Override
    public void delete(Object object) {
        if (object instanceof BarcodeRecord) {
            BarcodeRecord barcode = (BarcodeRecord) object;
            DataService service = DataService.newInstance(mContext);
            service.delete(0, barcode.getId());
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
        // Without this call onCreateOptionsMenu is not invoked, and mDeleteAllMenuItem stays null.
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_history, menu);
        mDeleteAllMenuItem = menu.findItem(R.id.menu_history_delete_all);
        // The menu can be built after the first display, so visibility is settled here as well.
        if (ObjectUtil.isEmpty(mBarcodes)) {
            mDeleteAllMenuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        mRefreshView = view.findViewById(R.id.common_swipe_refresh_view);
        mRecyclerView = view.findViewById(R.id.common_recycler_view);
        mRefreshView.setEnabled(true);

        // Registers the listener, so a pull runs display(true).
        SwipeRefreshLayoutManager.initView(mRefreshView, sRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);

        // First load; the menu item may not exist yet, so updateDeleteVisible only acts on it if
        // it does.
        display(false);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_history_delete_all) {
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .content(mContext.getString(R.string.msg_delete_all_items))
                    .positiveText(R.string.lbl_delete)
                    .negativeText(R.string.lbl_cancel)
                    .negativeColorRes(R.color.textColorSecondary)
                    .onPositive((positiveDialog, which) -> {
                        // After deleteAll, display finds no records, installs an empty adapter and
                        // hides this menu item.
                        DataService.newInstance(mContext).deleteAll(0);
                        display(false);
                    })
                    .onNegative((negativeDialog, which) -> {
                        negativeDialog.dismiss();
                    })
                    .build();
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading, so later resumes skip the reload until the flag is set again.
        if (renew) {
            renew = false;
            display(false);
        }
    }
}
