/* Stand-in for the about-screen library, which no registry serves here. */
package com.danielstone.materialaboutlibrary.model;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;

import java.util.ArrayList;
import java.util.List;

/** A titled group of items. */
public class MaterialAboutCard {
    public CharSequence title;
    public int titleRes;
    public final List<MaterialAboutActionItem> items = new ArrayList<>();

    public static class Builder {
        private final MaterialAboutCard card = new MaterialAboutCard();

        public Builder title(CharSequence title) {
            card.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            card.titleRes = titleRes;
            return this;
        }

        /**
         * Only action items are accepted here, while the library's builder takes any
         * MaterialAboutItem.
         */
        public Builder addItem(MaterialAboutActionItem item) {
            card.items.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return card;
        }
    }
}
