/*
 * Binds the barcode types fragment's refresh layout and recycler view into its fields and clears
 * them on unbind. The ids are the same common ones used by both history bindings.
 */
package net.telrario.barcode.ui.fragments.generate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class GenerateBarocdeTypesFragment_ViewBinding implements Unbinder {

    private GenerateBarocdeTypesFragment target;

    /**
     * Lookups run refresh view first, then the list; each must exist with the matching class.
     */
    public GenerateBarocdeTypesFragment_ViewBinding(GenerateBarocdeTypesFragment target, View v) {
        this.target = target;

        target.mRefreshView = Utils.findRequiredViewAsType(v, R.id.common_swipe_refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(v, R.id.common_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        final GenerateBarocdeTypesFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Both fields end null and target is null, so this binding cannot be reused.
        fragment.mRefreshView = null;
        fragment.mRecyclerView = null;
    }

}
