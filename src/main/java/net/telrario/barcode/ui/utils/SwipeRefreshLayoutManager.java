/*
 * Static helpers for a SwipeRefreshLayout: initView sets a three-colour spinner and an optional
 * listener, and refresh and stop switch the spinner on and off. Each public method does nothing
 * for a null layout.
 */
package net.telrario.barcode.ui.utils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.telrario.barcode.R;

public class SwipeRefreshLayoutManager {

    private static void handle(SwipeRefreshLayout layout, boolean isRefreshing) {
        layout.setRefreshing(isRefreshing);
    }

    /**
     * Applies only the colours; any listener already set stays in place.
     */
    public static void initView(SwipeRefreshLayout layout) {
        initView(layout, null);
    }

    public static void initView(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (layout == null) {
            return;
        }

        layout.setColorSchemeResources(
                R.color.md_orange_700,
                R.color.md_green_700,
                R.color.md_blue_700);

        if (refreshListener != null) {
            layout.setOnRefreshListener(refreshListener);
        }
    }

    public static void refresh(SwipeRefreshLayout layout) {
        if (layout == null) {
            return;
        }

        handle(layout, true);
    }

    public static void stop(SwipeRefreshLayout layout) {
        if (layout == null) {
            return;
        }

        handle(layout, false);
    }
}
