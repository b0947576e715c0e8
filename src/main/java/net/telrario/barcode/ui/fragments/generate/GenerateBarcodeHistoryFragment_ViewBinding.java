/*
 * Binds the swipe-refresh container and list of the created-barcode history fragment, and clears
 * them on unbind. It uses shared common ids that the types and scan history bindings also use.
 */
package net.telrario.barcode.ui.fragments.generate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class GenerateBarcodeHistoryFragment_ViewBinding implements Unbinder {

    private GenerateBarcodeHistoryFragment target;

    public GenerateBarcodeHistoryFragment_ViewBinding(GenerateBarcodeHistoryFragment target, View v) {
        this.target = target;

        // Because these ids are shared, v must be this fragment's own root. A wider root could let
        // the lookup return another list's view.
        target.mRefreshView = Utils.findRequiredViewAsType(v, R.id.common_swipe_refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(v, R.id.common_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        final GenerateBarcodeHistoryFragment fragment = this.target;
        // Once target is cleared, any later unbind throws here.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mRefreshView = null;
        fragment.mRecyclerView = null;
    }

}
