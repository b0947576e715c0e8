/*
 * Builds the navigation drawer contents and the icons they use. createDrawerItems assembles a
 * fixed order: a Scan section header, Scan and History items, a Generate header, Generate and
 * History items, a divider, then About. Each item helper gets its icons from getMenuItemDrawable,
 * which calls drawable24 to render a 24dp CommunityMaterial glyph tinted from a color resource.
 * Every item also takes the app-wide default typeface from BarcodeApp. Numeric identifiers set on
 * each item tell the entries apart, including the two History items that share a label and glyph.
 */
package net.telrario.barcode.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.Pair;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.BarcodeApp;
import net.telrario.barcode.R;

public class NavigationDrawerFactory {

    public static IDrawerItem[] createDrawerItems(Context context) {

        List<IDrawerItem> drawerItems = new ArrayList<>();

        // first, add scan head item
        String scanLabel = context.getString(R.string.lbl_scan);
        SectionDrawerItem scanHeaderDrawerItem = new SectionDrawerItem();
        // Headers show their label upper-cased; only the Generate header turns its divider on,
        // setting it apart from the Scan group above.
        scanHeaderDrawerItem.withName(scanLabel.toUpperCase());
        scanHeaderDrawerItem.withDivider(false);
        scanHeaderDrawerItem.withTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        drawerItems.add(scanHeaderDrawerItem);

        // add item below scan
        drawerItems.add(createScanDrawerItem(context));
        drawerItems.add(createScanHistoryDrawerItem(context));

        // add generate head item
        String generateLabel = context.getString(R.string.lbl_generate);
        SectionDrawerItem generateHeaderDrawerItem = new SectionDrawerItem();
        generateHeaderDrawerItem.withName(generateLabel.toUpperCase());
        generateHeaderDrawerItem.withDivider(true);
        generateHeaderDrawerItem.withTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        drawerItems.add(generateHeaderDrawerItem);

        // add item below generate
        drawerItems.add(createGenerateDrawerItem(context));
        drawerItems.add(createGenerateHistoryDrawerItem(context));

        drawerItems.add(new DividerDrawerItem());
        drawerItems.add(getAboutDrawerItem(context));

        // Passing a correctly sized array lets toArray fill it directly; callers receive the items
        // in the order they were added.
        return drawerItems.toArray(new IDrawerItem[drawerItems.size()]);
    }


    static PrimaryDrawerItem createGenerateDrawerItem(Context context) {
        // Only images.first is applied here; unlike the scan items, no selected icon is set, so
        // the same drawable shows in both states.
        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_pencil);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem();
        drawerItem.withName(context.getString(R.string.lbl_generate));
        drawerItem.withIcon(images.first);
        drawerItem.withTextColorRes(R.color.colorTextPrimary);
        drawerItem.withSelectedTextColorRes(R.color.colorTextPrimary);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        // Identifier 21 has to differ from 11, 12, 22 and 102 so this entry can be told apart from
        // the others.
        drawerItem.withIdentifier(21L);
        return drawerItem;
    }


    static PrimaryDrawerItem createGenerateHistoryDrawerItem(Context context) {
        // Same cmd_history glyph and lbl_history label as the scan history item; identifier 22
        // versus 12 is what separates the two.
        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_history);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem();
        drawerItem.withName(context.getString(R.string.lbl_history));
        drawerItem.withIcon(images.first);
        drawerItem.withTextColorRes(R.color.colorTextPrimary);
        drawerItem.withSelectedTextColorRes(R.color.colorTextPrimary);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        drawerItem.withIdentifier(22L);
        return drawerItem;
    }


    static PrimaryDrawerItem createScanDrawerItem(Context context) {
        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_barcode_scan);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem();
        drawerItem.withName(context.getString(R.string.lbl_scan));
        drawerItem.withIcon(images.first);
        // The second drawable, tinted textColorPrimary, is shown while this item is selected.
        drawerItem.withSelectedIcon(images.second);
        drawerItem.withTextColorRes(R.color.colorTextPrimary);
        drawerItem.withSelectedTextColorRes(R.color.colorTextPrimary);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        drawerItem.withIdentifier(11L);
        return drawerItem;
    }


    static PrimaryDrawerItem createScanHistoryDrawerItem(Context context) {
        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_history);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem();
        drawerItem.withName(context.getString(R.string.lbl_history));
        drawerItem.withIcon(images.first);
        drawerItem.withSelectedIcon(images.second);
        drawerItem.withTextColorRes(R.color.colorTextPrimary);
        drawerItem.withSelectedTextColorRes(R.color.colorTextPrimary);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        drawerItem.withIdentifier(12L);
        return drawerItem;
    }


    public static Drawable drawable24(Context context, CommunityMaterial.Icon icon, int colorResId) {
        // Uses 2dp of padding inside the fixed 24dp box.
        return drawable24(context, icon, colorResId, 2);
    }


    public static Drawable drawable24(Context context, CommunityMaterial.Icon icon, int colorResId, int padding) {
        // Padding is inside the 24dp size, so a larger padding value shrinks the glyph rather than
        // enlarging the drawable.
        return new IconicsDrawable(context)
                .icon(icon)
                .color(ContextCompat.getColor(context, colorResId))
                .paddingDp(padding)
                .sizeDp(24);
    }


    static PrimaryDrawerItem getAboutDrawerItem(Context context) {

        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_information_variant);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem().withName(context.getString(R.string.lbl_about));
        drawerItem.withIcon(images.first);
        drawerItem.withIdentifier(102L);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        drawerItem.withTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary));
        // Not selectable, so tapping About does not move the selection highlight away from a Scan
        // or Generate entry.
        drawerItem.withSelectable(false);

        return drawerItem;
    }



    static BadgeStyle getBadgeStyle() {
        // White badge text on a textColorPrimary background.
        return new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.textColorPrimary);
    }


    static PrimaryDrawerItem getFeedbackDrawerItem(Context context) {

        Pair<Drawable, Drawable> images = getMenuItemDrawable(context, CommunityMaterial.Icon.cmd_email_variant);

        PrimaryDrawerItem drawerItem = new PrimaryDrawerItem().withName(context.getString(R.string.lbl_feedback));
        drawerItem.withIcon(images.first);

        // Identifier 101 sits beside About's 102 and must stay distinct from the other items'
        // identifiers.
        drawerItem.withIdentifier(101L);
        drawerItem.withTypeface(BarcodeApp.getInstance().getDefaultTypeface());
        drawerItem.withTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary));
        drawerItem.withSelectable(false);

        return drawerItem;
    }



    /**
     * Returns the unselected icon as first and the selected icon as second; item helpers read them
     * through images.first and images.second.
     */
    public static Pair<Drawable, Drawable> getMenuItemDrawable(Context context, CommunityMaterial.Icon menuIcon) {

        Drawable imageDrawable = drawable24(context, menuIcon, R.color.colorMenuIcon);

        // Only an explicit global default of MODE_NIGHT_YES switches the tint; follow-system or
        // auto modes keep colorMenuIcon even on a dark screen, because this reads the default
        // setting and not the current configuration.
        if(AppCompatDelegate.MODE_NIGHT_YES == AppCompatDelegate.getDefaultNightMode()) {
            imageDrawable = drawable24(context, menuIcon, R.color.textColorSecondary);
        }

        // In this overload the selected icon is always textColorPrimary, whatever the night mode.
        Drawable selectedDrawable = drawable24(context, menuIcon, R.color.textColorPrimary);
        return new Pair<>(imageDrawable, selectedDrawable);
    }



    public static Pair<Drawable, Drawable> getMenuItemDrawable(Context context, CommunityMaterial.Icon menuIcon, int selectedColorId) {

        // Unlike the two-argument overload, the unselected icon starts as textColorPrimary and the
        // caller chooses the selected color; night mode still swaps the unselected tint to
        // textColorSecondary.
        Drawable imageDrawable = drawable24(context, menuIcon, R.color.textColorPrimary);

        if(AppCompatDelegate.MODE_NIGHT_YES == AppCompatDelegate.getDefaultNightMode()) {
            imageDrawable = drawable24(context, menuIcon, R.color.textColorSecondary);
        }

        Drawable selectedDrawable = drawable24(context, menuIcon, selectedColorId);
        return new Pair<>(imageDrawable, selectedDrawable);
    }

}
