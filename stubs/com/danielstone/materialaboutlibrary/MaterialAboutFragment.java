/*
 * Stand-in for the about-screen library, which no registry serves here: shows the cards and items
 * of getMaterialAboutList in a scrolling list, runs their tap and long-press actions, and shows
 * the list anew on refreshMaterialAboutList.
 */
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public abstract class MaterialAboutFragment extends Fragment {
    private MaterialAboutList list;
    private LinearLayout content;

    public static MaterialAboutFragment newInstance(MaterialAboutFragment fragment) {
        return fragment;
    }

    protected abstract MaterialAboutList getMaterialAboutList(Context context);

    protected int getTheme() {
        return 0;
    }

    public void setMaterialAboutList(MaterialAboutList list) {
        this.list = list;
    }

    public void refreshMaterialAboutList() {
        if (content == null || list == null) return;
        content.removeAllViews();
        for (MaterialAboutCard card : list.cards) {
            addCard(card);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getTheme() == 0 ? requireContext() : new ContextThemeWrapper(requireContext(), getTheme());
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        list = getMaterialAboutList(context);
        refreshMaterialAboutList();
        return scroll;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * This stub lays each card out as a bold title followed by its rows in one shared vertical
     * list, with no card view around them as the library draws.
     */
    private void addCard(MaterialAboutCard card) {
        Context context = content.getContext();
        CharSequence title = card.titleRes != 0 ? context.getString(card.titleRes) : card.title;
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(dp(16), dp(16), dp(16), dp(4));
            content.addView(titleView);
        }
        for (MaterialAboutActionItem item : card.items) {
            content.addView(itemView(context, item));
        }
    }

    private View itemView(Context context, MaterialAboutActionItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));

        Drawable icon = item.icon != null ? item.icon
                : item.iconRes != 0 ? ContextCompat.getDrawable(context, item.iconRes) : null;
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        row.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(24), 0, 0, 0);
        TextView text = new TextView(context);
        text.setText(item.text);
        texts.addView(text);
        if (item.subText != null) {
            TextView subText = new TextView(context);
            subText.setText(item.subText);
            texts.addView(subText);
        }
        row.addView(texts);

        if (item.onClickAction != null) {
            row.setOnClickListener(v -> item.onClickAction.onClick());
        }
        if (item.onLongClickAction != null) {
            row.setOnLongClickListener(v -> {
                item.onLongClickAction.onClick();
                return true;
            });
        }
        return row;
    }
}
