/* Stand-in for the about-screen library, which no registry serves here. */
package com.danielstone.materialaboutlibrary.items;

import android.graphics.drawable.Drawable;

/** One row: icon, text and sub text, with optional tap and long-press actions. */
public class MaterialAboutActionItem {
    public CharSequence text;
    public CharSequence subText;
    public Drawable icon;
    public int iconRes;
    public MaterialAboutItemOnClickAction onClickAction;
    public MaterialAboutItemOnClickAction onLongClickAction;

    public static class Builder {
        private final MaterialAboutActionItem item = new MaterialAboutActionItem();

        public Builder text(CharSequence text) {
            item.text = text;
            return this;
        }

        public Builder subText(CharSequence subText) {
            item.subText = subText;
            return this;
        }

        public Builder icon(int iconRes) {
            item.iconRes = iconRes;
            return this;
        }

        public Builder icon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public Builder setOnClickAction(MaterialAboutItemOnClickAction action) {
            item.onClickAction = action;
            return this;
        }

        public Builder setOnLongClickAction(MaterialAboutItemOnClickAction action) {
            item.onLongClickAction = action;
            return this;
        }

        /**
         * build hands back the one item this builder has been filling, so later builder calls
         * still change it; the library makes a new item on each build.
         */
        public MaterialAboutActionItem build() {
            return item;
        }
    }
}
