/* Stand-in for the about-screen library, which no registry serves here. */
package com.danielstone.materialaboutlibrary.model;

import java.util.Arrays;
import java.util.List;

public class MaterialAboutList {
    public final List<MaterialAboutCard> cards;

    public MaterialAboutList(MaterialAboutCard... cards) {
        this.cards = Arrays.asList(cards);
    }
}
