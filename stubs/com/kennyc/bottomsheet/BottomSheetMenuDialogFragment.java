/*
 * Stand-in for the bottom sheet menu library, which no registry serves here: a bottom sheet
 * dialog listing the menu's visible items under the title; a tap hands that item to the
 * listener and closes the sheet.
 */
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenuDialogFragment extends DialogFragment {
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private Menu menu;
    private String title;
    private int style;
    private BottomSheetListener listener;
    private int dismissEvent = DISMISS_EVENT_SWIPE;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        BottomSheetDialog dialog = new BottomSheetDialog(context, style);
        LinearLayout list = new LinearLayout(dialog.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        if (title != null) {
            TextView titleView = new TextView(dialog.getContext());
            titleView.setText(title);
            titleView.setPadding(padding, padding, padding, padding / 2);
            list.addView(titleView);
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(dialog.getContext());
            // Each row shows only the item's title and no icon, unlike the library, whose rows
            // also show the menu item's icon.
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                if (listener != null) listener.onSheetItemSelected(this, item, null);
                dismiss();
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        dialog.setOnShowListener(d -> {
            if (listener != null) listener.onSheetShown(this, null);
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onSheetDismissed(this, null, dismissEvent);
    }

    public static class Builder {
        private final Context context;
        private final int style;
        private Menu menu;
        private String title;
        private BottomSheetListener listener;

        public Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public Builder setSheet(int menuRes) {
            menu = new MenuBuilder(context);
            new SupportMenuInflater(context).inflate(menuRes, menu);
            return this;
        }

        public Builder setMenu(Menu menu) {
            this.menu = menu;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheetMenuDialogFragment show(FragmentManager manager) {
            BottomSheetMenuDialogFragment fragment = new BottomSheetMenuDialogFragment();
            fragment.menu = menu;
            fragment.title = title;
            fragment.style = style;
            fragment.listener = listener;
            fragment.show(manager, null);
            return fragment;
        }
    }
}
