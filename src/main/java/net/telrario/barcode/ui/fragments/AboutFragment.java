/*
 * Builds the about screen as three cards with the material-about library's builders: app info with
 * a theme picker, help and support actions, and links to related apps. The library calls
 * getMaterialAboutList, which delegates to createMaterialAboutList to assemble the cards. Items
 * capture values such as the current theme when they are built, so any state change (a new theme,
 * an ad shown) rebuilds the whole list with setMaterialAboutList followed by
 * refreshMaterialAboutList. onAttach keeps the host activity as mContext and, when OptionService
 * says an ad is due, loads an interstitial ad into mInterstitialAd after a one-second delay; the
 * support item later shows that ad.
 */
package net.telrario.barcode.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.danielstone.materialaboutlibrary.ConvenienceBuilder;
import com.danielstone.materialaboutlibrary.MaterialAboutFragment;
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.R;
import net.telrario.barcode.actors.OpenWebActor;
import net.telrario.barcode.global.AdmobHelper;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.ui.utils.Spanny;
import net.telrario.barcode.utils.AppCheckUtils;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.ThemeHelper;
import net.telrario.barcode.utils.ToastFactory;

public class AboutFragment extends MaterialAboutFragment {
    /**
     * Stays null until the delayed load started in onAttach reports an ad, or for good if no load
     * was started. The support item checks it before showing anything.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned in onAttach from getActivity, and used later to build dialogs and to reach the
     * clipboard.
     */
    private Context mContext;

    /**
     * The theme row's subtitle names the stored theme: 0 is light, 1 is dark and 2 is system
     * default. Any other stored value keeps the light label set as the default.
     */
    private MaterialAboutCard createAppCard(Context c, @ColorRes int tintColor) {
        MaterialAboutCard.Builder appCardBuilder = new MaterialAboutCard.Builder();

        MaterialAboutActionItem myAppItem = new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.app_name))
                .subText("2.0.1 / " + c.getString(R.string.lbl_by_nTools))
                .icon(R.mipmap.ic_launcher_round)
                .build();

        // This value is captured by the click lambda. It is used both as the preselected index in
        // the dialog and to detect a pick that changes nothing.
        int theme = OptionService.newInstance(c).getTheme();
        String currentTheme = getString(R.string.lbl_theme_light);
        if(theme == 1) {
            currentTheme = getString(R.string.lbl_theme_dark);
        }else if(theme == 2) {
            currentTheme = getString(R.string.lbl_theme_system_default);
        }

        final Context context = c;
        MaterialAboutActionItem themeItem = new MaterialAboutActionItem.Builder()
                .text(context.getString(R.string.lbl_theme))
                .subText(currentTheme)
                .icon(ContextCompat.getDrawable(context, R.drawable.ic_day_night))
                .setOnClickAction( () -> {
                    // The list order must match the index mapping read at the top of this method,
                    // because the chosen position is stored and applied as-is: 0 is light, 1 is
                    // dark, 2 is system default.
                    List<String> themes = new ArrayList<>();
                    themes.add( getString(R.string.lbl_theme_light));
                    themes.add( getString(R.string.lbl_theme_dark));
                    themes.add( getString(R.string.lbl_theme_system_default));

                    MaterialDialog dialog = new MaterialDialog.Builder(mContext).items(themes)
                            .itemsCallbackSingleChoice(theme,new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Picking the entry that was active when the card was built
                                    // returns without saving, applying or rebuilding.
                                    if(theme == which) {
                                        return  true;
                                    }

                                    // The order is persist, apply, then rebuild. The rebuilt card
                                    // reads the stored value again, so its subtitle shows the new
                                    // choice. For example, picking index 1 stores 1, applies dark,
                                    // and the new theme row shows the dark label.
                                    OptionService.newInstance(context).setTheme(which);

                                    ThemeHelper.applyTheme(which);

                                    setMaterialAboutList(getMaterialAboutList(mContext));
                                    refreshMaterialAboutList();
                                    return true;
                                }
                            }).build();

                    DialogUtils.showDialogWithOrientationLock(mContext, dialog);
                }).build();

        appCardBuilder.addItem(myAppItem);
        appCardBuilder.addItem(themeItem);

        return appCardBuilder.build();
    }

    /**
     * Each of the four action items passes a fixed package name to AppCheckUtils.openApp when
     * tapped.
     */
    private MaterialAboutCard createFamilyAppsCard(Context c) {
        MaterialAboutCard.Builder appCardBuilder = new MaterialAboutCard.Builder();
        appCardBuilder.title(c.getString(R.string.lbl_family_apps));

        final Context context = c;

        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(context.getString(R.string.lbl_family_apps_docs))
                .subText(context.getString(R.string.lbl_family_apps_docs_desc))
                .icon(R.mipmap.ic_family_apps_docs)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        AppCheckUtils.openApp(context, "net.telrario.docs");
                    }
                }).build());

        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(context.getString(R.string.lbl_family_apps_officereader))
                .subText(context.getString(R.string.lbl_family_apps_officereader_desc))
                .icon(R.mipmap.ic_family_apps_office_reader_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        AppCheckUtils.openApp(context, "net.telrario.officereader");
                    }
                }).build());

        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(context.getString(R.string.lbl_family_apps_openoffice_viewer))
                .subText(context.getString(R.string.lbl_family_apps_openoffice_viewer_desc))
                .icon(R.mipmap.ic_family_apps_openofficeviewer_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        AppCheckUtils.openApp(context, "net.telrario.openofficeviewer");
                    }
                }).build());

        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(context.getString(R.string.lbl_family_apps_file_manager))
                .subText(context.getString(R.string.lbl_family_apps_file_manager_desc))
                .icon(R.mipmap.ic_family_apps_files_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        AppCheckUtils.openApp(context, "net.telrario.file");
                    }
                }).build());

        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .build());

        return appCardBuilder.build();
    }

    /**
     * Items are added in this order: a highlighted support item (only while no ad has been
     * clicked), feedback by email, rate, translation help with a long-press menu, and a translator
     * credit.
     */
    private MaterialAboutCard createHelpCard(Context c, @ColorRes int tintColor) {
        MaterialAboutCard.Builder appCardBuilder = new MaterialAboutCard.Builder();
        appCardBuilder.title(R.string.lbl_help);
        final Context context = c;

        // These orange tones are applied through ForegroundColorSpan to the support item's title
        // and subtitle only, which sets it apart from the other rows.
        int headingColor = ContextCompat.getColor(c, R.color.md_deep_orange_300);
        int textColor = ContextCompat.getColor(c, R.color.md_deep_orange_200);

        // isAdClicked is a static flag on QrBarcodeApp. Once the support click sets it, every
        // later rebuild leaves this item out for as long as the flag stays true.
        if(QrBarcodeApp.isAdClicked == false) {
            appCardBuilder
                    .addItem(new MaterialAboutActionItem.Builder()
                            .text(Spanny.spanText(getString(R.string.lbl_support), new ForegroundColorSpan(headingColor)))
                            .subText(Spanny.spanText(getString(R.string.lbl_support_desc),new ForegroundColorSpan(textColor)))
                            .icon(R.drawable.ic_cup)
                            .setOnClickAction(() -> {
                                // The ad may still be loading, since there is a one-second delay
                                // before the request plus load time, or it may never have been
                                // requested when needToShowAd returned false. In both cases the
                                // user gets a warning instead of an ad.
                                if (ObjectUtil.isNull(mInterstitialAd)) {
                                    ToastFactory.warn(context, context.getString(R.string.msg_ad_not_load));
                                    return;
                                }

                                // getActivity is null when the fragment is detached. The flag is
                                // set only on the path that actually shows the ad.
                                if (getActivity() != null) {
                                    QrBarcodeApp.isAdClicked = true;
                                    mInterstitialAd.show(getActivity());
                                }

                                // Rebuilding applies the isAdClicked check above. After the ad is
                                // shown the support item disappears; if the activity was null, the
                                // list comes back unchanged.
                                setMaterialAboutList(getMaterialAboutList(c));
                                refreshMaterialAboutList();
                            })
                            .build());
        }

        appCardBuilder
                .addItem(new MaterialAboutActionItem.Builder()
                        .text(context.getString(R.string.lbl_feedback))
                        .icon(R.drawable.ic_feedback_24dp)
                        .setOnClickAction( () -> {
                            // ACTION_SENDTO with a mailto URI targets email apps. If none is
                            // installed, startActivity throws ActivityNotFoundException, and the
                            // catch logs it so the screen does not crash.
                            try {
                                Intent emailIntent =
                                        new Intent(Intent.ACTION_SENDTO,
                                                Uri.parse("mailto:" + context.getString(R.string.lbl_feedback_email_address)));

                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.lbl_feedback_email_subject));
                                // The body resource is used as a format string with two arguments:
                                // the SDK level as text (for example "33") and the manufacturer
                                // and model joined by a slash.
                                emailIntent.putExtra(Intent.EXTRA_TEXT,
                                        String.format(context.getString(R.string.lbl_feedback_email_body),
                                                String.valueOf(Build.VERSION.SDK_INT),
                                                (Build.MANUFACTURER + "/" + Build.MODEL)));

                                context.startActivity(emailIntent);
                            }catch (Exception e) {
                                NLogger.e(e);
                            }

                        })
                        .build())
                .addItem(ConvenienceBuilder.createRateActionItem(c,
                        ContextCompat.getDrawable(c,R.drawable.ic_star_24dp),
                        context.getString(R.string.lbl_rate_app),
                        null));

        // A tap opens the translation URL. A long press offers to copy that URL or share it.
        appCardBuilder
                .addItem(new MaterialAboutActionItem.Builder()
                        .text(context.getString(R.string.lbl_help_translation))
                        .icon(R.drawable.ic_help_grey_24dp)
                        .setOnClickAction(new MaterialAboutItemOnClickAction() {
                            @Override
                            public void onClick() {
                                OpenWebActor.newInstance(mContext, getString(R.string.lbl_translate_url)).act();
                            }
                        })
                        .setOnLongClickAction(new MaterialAboutItemOnClickAction() {
                            @Override
                            public void onClick() {
                                // The option order sets the indices checked in the callback: 0
                                // copies the URL, 1 shares it.
                                List<String> options = new ArrayList<>();
                                options.add(getString(R.string.lbl_copy_to_clipboard));
                                options.add(getString(R.string.lbl_share));

                                new MaterialDialog.Builder(mContext)
                                        .items(options)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                if(which == 0) {
                                                    // The success toast appears only after
                                                    // setPrimaryClip returns. Any exception on the way
                                                    // is logged and no toast is shown.
                                                    try {
                                                        String url = getString(R.string.lbl_translate_url);

                                                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        // The first argument is only a label describing the
                                                        // clip; the URL is the text that is copied.
                                                        ClipData clip = ClipData.newPlainText("barcode", url);
                                                        clipboard.setPrimaryClip(clip);

                                                        ToastFactory.show(mContext, R.string.msg_project_url_copied);
                                                    }catch (Exception e) {
                                                        NLogger.e(e);
                                                    }
                                                }else if(which == 1 ) {
                                                    // The subject is the app name followed by the
                                                    // lowercased translation-help label, and the shared
                                                    // text is just the URL.
                                                    String subject = getString(R.string.app_name) + " " + getString(R.string.lbl_help_translation).toLowerCase();
                                                    String url = getString(R.string.lbl_translate_url);
                                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                                    intent.setType("text/plain");
                                                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                                                    intent.putExtra(Intent.EXTRA_TEXT, url);
                                                    // Wrapping the intent in createChooser always shows
                                                    // the app picker, with the share-via label as its
                                                    // title.
                                                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.lbl_share_via)));
                                                }
                                            }
                                        })
                                        .show();
                            }
                        })
                        .build())

                .addItem(new MaterialAboutActionItem.Builder()
                        .text(context.getString(R.string.lbl_translator))
                        .subText(context.getString(R.string.lbl_translator_name))
                        .icon(R.drawable.ic_translate_text_color_primary_24dp)
                        .build());


        return appCardBuilder.build();
    }

    /**
     * The order of the cards passed here is the order they appear on screen: app, help, then
     * related apps.
     */
    public MaterialAboutList createMaterialAboutList(Context c, @ColorRes int tintColor) {
        MaterialAboutCard appCard = createAppCard(c, tintColor);
        MaterialAboutCard helpCard = createHelpCard(c, tintColor);
        MaterialAboutCard familyAppsCard = createFamilyAppsCard(c);

        return new MaterialAboutList(appCard, helpCard, familyAppsCard);
    }

    @Override
    protected MaterialAboutList getMaterialAboutList(final Context c) {
        // Called by the library for the first build and by this class on every rebuild, so all
        // rebuilt lists go through the same card assembly.
        return createMaterialAboutList(c, R.color.colorMenuIcon);
    }

    /**
     * This is the style the library applies to the about content. It is returned as a constant,
     * whatever the user picked in the theme dialog.
     */
    @Override
    protected int getTheme() {
        return R.style.AppTheme_MaterialAboutActivity_Fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Holds the host activity, or null if the fragment is not hosted by one. Dialogs and the
        // clipboard use it later.
        mContext = getActivity();

        OptionService optionService = OptionService.newInstance(context);
        // The load is posted to the main looper one second after attach. The listener fills
        // mInterstitialAd when an ad arrives; until then, a tap on the support item only shows the
        // not-loaded warning.
        if(optionService.needToShowAd() == true) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                AdmobHelper.loadInterstitialAd(context, new AdmobHelper.AdLoadedListener(){

                    @Override
                    public void loaded(InterstitialAd ad) {
                        mInterstitialAd = ad;
                    }
                });
            }, 1000L);
        }
    }
}
