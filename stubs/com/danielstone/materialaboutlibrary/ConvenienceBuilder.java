/* Stand-in for the about-screen library, which no registry serves here. */
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;

public class ConvenienceBuilder {

    /** An item that opens this app's store page. */
    public static MaterialAboutActionItem createRateActionItem(Context c, Drawable icon, CharSequence text, CharSequence subText) {
        Uri uri = Uri.parse("market://details?id=" + c.getPackageName());
        return new MaterialAboutActionItem.Builder()
                .text(text)
                .subText(subText)
                .icon(icon)
                .setOnClickAction(() -> c.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .build();
    }
}
