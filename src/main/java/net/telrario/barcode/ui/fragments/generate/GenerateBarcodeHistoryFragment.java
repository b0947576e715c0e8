/*
 * Shows saved barcode records as a list grouped under day headers, with pull-to-refresh and a
 * delete-all menu action. display() is the single reload path. It runs when the view is created,
 * on a swipe, after a single or bulk delete, and on resume when the static renew flag is set. Each
 * run fetches records from DataService, rebuilds the BCodeCreateHistoryAdapter and wraps it in a
 * SimpleSectionedRecyclerViewAdapter. mBarcodes holds the last loaded list and drives the
 * delete-all item's visibility, which both updateDeleteVisible and onCreateOptionsMenu adjust
 * because the menu item may not exist yet when the first load runs.
 */
package net.telrario.barcode.ui.fragments.generate;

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
import java.util.Map;
import java.util.Set;

import net.telrario.barcode.R;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.adapters.BCodeCreateHistoryAdapter;
import net.telrario.barcode.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.ui.listeners.OnDeleteListener;
import net.telrario.barcode.ui.utils.SwipeRefreshLayoutManager;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class GenerateBarcodeHistoryFragment extends AbsBaseFragment implements OnDeleteListener {
    /**
     * Static, so one value is shared by every instance and can be set from outside; onResume
     * reloads once when it is true and then clears it.
     */
    public static boolean renew = false;
    RecyclerView mRecyclerView;
    private BCodeCreateHistoryAdapter mAdapter;
    private List<BarcodeRecord> mBarcodes;
    private MenuItem mDeleteAllMenuItem;
    SwipeRefreshLayout mRefreshView;

    /**
     * A swipe passes true so display can keep the current adapter when the record count has not
     * changed.
     */
    SwipeRefreshLayout.OnRefreshListener sRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            display(true);
        }
    };

    public static GenerateBarcodeHistoryFragment newInstance() {
        return new GenerateBarcodeHistoryFragment();
    }

    /**
     * Hiding always wins; showing is honoured only when the menu item exists and at least one
     * record is loaded, otherwise it recurses into the hide branch. A null item means the menu has
     * not been created yet, and onCreateOptionsMenu sets the starting state then.
     */
    private void updateDeleteVisible(boolean isVisible) {
        if (!isVisible) {
            if (ObjectUtil.isNotNull(mDeleteAllMenuItem)) {
                mDeleteAllMenuItem.setVisible(false);
            }
            return;
        }

        // mBarcodes must be non-null here; display calls this with true only after assigning a
        // non-empty list.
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

            DataService.newInstance(mContext).delete(1, barcode.getId());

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
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);

        mDeleteAllMenuItem = menu.findItem(R.id.menu_history_delete_all);

        // The menu can be created after the first display, so its starting visibility comes from
        // the records already loaded: hidden when there are none.
        if (ObjectUtil.isEmpty(mBarcodes)) {
            mDeleteAllMenuItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = super.onCreateView(inflater, container, savedInstanceState);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.common_recycler_view);
        mRefreshView = (SwipeRefreshLayout) root.findViewById(R.id.common_swipe_refresh_view);

        mRefreshView.setEnabled(true);

        SwipeRefreshLayoutManager.initView(mRefreshView, sRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The first load happens here, after both views are assigned, because display uses
        // mRefreshView and mRecyclerView directly.
        display(false);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Asks for confirmation first; only the positive button deletes all records of type 1 and
        // reloads, while the negative button just dismisses.
        if (item.getItemId() == R.id.menu_history_delete_all) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                    .content(mContext.getString(R.string.msg_delete_all_items))
                    .contentColorRes(R.color.textColorPrimary)
                    .positiveText(R.string.lbl_delete).negativeText(R.string.lbl_cancel)
                    .positiveColorRes(R.color.textColorPrimary)
                    .negativeColorRes(R.color.textColorSecondary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            DataService.newInstance(mContext).deleteAll(1);
                            display(false);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
            DialogUtils.showDialogWithOrientationLock(mContext, builder.build());

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one request causes exactly one reload.
        if (renew) {
            renew = false;

            display(false);
        }
    }

    /**
     * Every exit path stops the refresh indicator started on the next line: the two early returns
     * stop it directly and the main path stops it in the finally block.
     */
    private void display(boolean swipeRefresh) {

        SwipeRefreshLayoutManager.refresh(mRefreshView);

        List<BarcodeRecord> barcodes = DataService.newInstance(mContext).getBarcodeRecords(1);
        // With no records, the delete item is hidden, the empty result replaces mBarcodes and an
        // empty adapter is attached so rows from the earlier load disappear.
        if (ObjectUtil.isEmpty(barcodes)) {
            updateDeleteVisible(false);
            mBarcodes = barcodes;

            SwipeRefreshLayoutManager.stop(mRefreshView);

            mAdapter = new BCodeCreateHistoryAdapter(mContext, new ArrayList<BarcodeRecord>(), this);
            mRecyclerView.setAdapter(mAdapter);

            return;
        }

        // Swipe shortcut: with 5 records before and 5 after, the current adapter stays and only
        // the indicator stops. Only the count is compared.
        if (swipeRefresh && mBarcodes != null && barcodes.size() == mBarcodes.size()) {

            SwipeRefreshLayoutManager.stop(mRefreshView);
            return;
        }

        mBarcodes = barcodes;
        updateDeleteVisible(true);

        // The inner adapter lists records in the order they were loaded; the section positions
        // built below are indices into that same order.
        mAdapter = new BCodeCreateHistoryAdapter(mContext, mBarcodes, this);


        try {
            int sectionPosition = 0;
            String todayHeaderText = mContext.getString(R.string.lbl_today);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

            // LinkedHashMap keeps headers in the order each day first appears. The computed
            // positions line up with rows only when each day's records are adjacent in mBarcodes.
            Map<String, ArrayList<BarcodeRecord>> sectionListMap = new LinkedHashMap<String, ArrayList<BarcodeRecord>>();
            for (BarcodeRecord barcode : mBarcodes) {

                long timestamp = barcode.getBarcodeTimestamp();

                // Records accepted by isToday go under the localized today label. All others are
                // keyed by their date formatted in the default locale and time zone, so records
                // from the same calendar day share one key.
                if (isToday(timestamp)) {
                    if (sectionListMap.containsKey(todayHeaderText)) {
                        ArrayList<BarcodeRecord> sectionList = sectionListMap.get(todayHeaderText);
                        sectionList.add(barcode);
                    } else {
                        ArrayList<BarcodeRecord> sectionList = new ArrayList<>();
                        sectionList.add(barcode);

                        sectionListMap.put(todayHeaderText, sectionList);
                    }
                } else {
                    String dateHeaderText = sdf.format(new Date(timestamp));
                    if (sectionListMap.containsKey(dateHeaderText)) {
                        ArrayList<BarcodeRecord> sectionList = sectionListMap.get(dateHeaderText);
                        sectionList.add(barcode);
                    } else {
                        ArrayList<BarcodeRecord> sectionList = new ArrayList<>();
                        sectionList.add(barcode);

                        sectionListMap.put(dateHeaderText, sectionList);
                    }
                }
            }

            Set<String> keys = sectionListMap.keySet();
            List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
            // Each header's position is the running total of rows before it. For example, 3
            // records today and 2 from one earlier day give headers at 0 and 3.
            for (String key : keys) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(sectionPosition, key));
                sectionPosition += sectionListMap.get(key).size();
            }

            //this is required : add an empty space in last section position
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(sectionPosition, " "));

            // The blank section added just before this sits at the total row count (5 in the
            // example above). The array is sized to the section list so toArray fills it in place.
            SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];

            SimpleSectionedRecyclerViewAdapter sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(mContext, R.layout.cm_recycler_header_deco, R.id.cm_recycler_header_deco_textview, mAdapter);
            sectionedAdapter.setSections(sections.toArray(dummy));

            mRecyclerView.setAdapter(sectionedAdapter);
        } catch (Exception e) {
            NLogger.e(e);
        } finally {
            SwipeRefreshLayoutManager.stop(mRefreshView);
        }
    }
}
