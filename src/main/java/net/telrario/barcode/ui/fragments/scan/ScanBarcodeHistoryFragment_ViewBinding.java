/*
 * Binds the scan history fragment's pull-to-refresh layout and recycler view into its fields and
 * clears them on unbind. It matches the created-barcode history binding, using the same common
 * ids.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class ScanBarcodeHistoryFragment_ViewBinding implements Unbinder {

    private ScanBarcodeHistoryFragment target;

    /**
     * The fragment must pass the root it inflated; the binding keeps only target, not v.
     */
    public ScanBarcodeHistoryFragment_ViewBinding(ScanBarcodeHistoryFragment target, View v) {
        this.target = target;

        target.mRefreshView = Utils.findRequiredViewAsType(v, R.id.common_swipe_refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(v, R.id.common_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        final ScanBarcodeHistoryFragment fragment = this.target;
        if (fragment == null) {
            // Guards against a double unbind, since target is set to null on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mRefreshView = null;
        fragment.mRecyclerView = null;
    }

}
