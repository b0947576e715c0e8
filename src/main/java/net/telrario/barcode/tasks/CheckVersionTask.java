/*
 * Checks the Play Store listing for a newer release and, if one exists, asks the user to update.
 * onPreExecute runs first and cancels the task when updates are switched off in OptionService or a
 * "remind me later" deadline in shared preferences hasn't passed yet. doInBackground then fetches
 * the store page with Jsoup and extracts the version text, returning null when cancelled or on any
 * failure. onPostExecute compares that text with the built-in version string and shows a
 * non-cancelable dialog, locking screen orientation while it is up. The context passed in must be
 * an Activity, because it is cast to one for orientation handling and the isFinishing check.
 */
package net.telrario.barcode.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.logger.Logger;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.AdvancedAsyncTaskCancelTimer;
import net.telrario.advancedasynctask.QueuePriority;
import net.telrario.advancedasynctask.ThreadPriority;
import net.telrario.appstore.PlayAppStore;
import net.telrario.barcode.R;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.OrientationUtils;
import net.telrario.barcode.utils.SharedPrefsUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CheckVersionTask extends AdvancedAsyncTask<String, String, String>  {

    private Context mContext;

    public CheckVersionTask(Context context) {
        super(QueuePriority.MEDIUM, ThreadPriority.LOW, new AdvancedAsyncTaskCancelTimer(30000, 3000));
        mContext = context;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Set by cancel(false) in onPreExecute; returning null makes onPostExecute stop at its
        // empty check.
        if(isCancelled()) {
            return null;
        }

        String googleVersion = null;
        try {
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=net.telrario.barcode&hl=en")
                    .timeout(40000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            Elements elements = doc.select("div[itemprop=softwareVersion]");
            // Jsoup's first() gives null when no element matches, so a page without that attribute
            // ends in a NullPointerException caught below, and the result stays null.
            googleVersion = elements.first().ownText();

        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
        }
        return googleVersion;
    }

    @Override
    protected void onPostExecute(String googleVersion) {

        if(ObjectUtil.isEmpty(googleVersion)) {
            return ;
        }

        int currentVersion;
        int playstoreVersion;
        try {
            // Dots are stripped so both versions compare as integers: "1.5.6" becomes 156, and a
            // store value "1.6.0" becomes 160, which is greater and leads to the dialog. Store
            // text that is not numeric after stripping throws here and skips the prompt.
            currentVersion = Integer.parseInt("1.5.6".replace(".", "").replace("-debug", ""));
            playstoreVersion = Integer.parseInt(googleVersion.replace(".", ""));
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
            return;
        }

        if(currentVersion >= playstoreVersion) {
            // current version is not older than the play store version
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(R.string.lbl_new_version_available)
                .icon(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher_24dp))
                .content(R.string.msg_update_content)
                .cancelable(false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Every dialog close goes through cancel(), so this listener is where the
                        // orientation lock from show time is released.
                        OrientationUtils.unlockOrientation((Activity)mContext);
                    }
                })
                .positiveText(R.string.lbl_update)
                .negativeText(R.string.lbl_remind_me_later)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Stores a deadline 86,400,000 ms (24 hours) ahead; onPreExecute cancels
                        // every run before that time, so the prompt can only return after a day.
                        SharedPrefsUtils.putLong(mContext, "update_interval", currentTimeMillis + 24 * 60 * 60 * 1000);
                        // cancel() rather than dismiss() fires the cancel listener that unlocks
                        // orientation; cancelable(false) blocks only back-press and outside taps,
                        // not this call.
                        dialog.cancel();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        try {
                            if(mContext == null) {
                                return;
                            }
                            PlayAppStore.newInstance().openApp(mContext, "net.telrario.barcode");
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        } finally {
                            // In finally so the dialog closes and orientation unlocks even when
                            // opening the store throws.
                            dialog.cancel();
                        }
                    }
                });

        try {
            MaterialDialog dialog = builder.build();
            if(mContext == null ) {
                return;
            }

            // Showing a window on a finishing Activity is not possible, so the prompt is dropped.
            if(((Activity)mContext).isFinishing()) {
                return;
            }

            dialog.show();
            // Locked only after show returns; if building or showing throws, the catch below
            // unlocks instead.
            OrientationUtils.lockOrientation((Activity)mContext);

        } catch (Exception e) {
            if(mContext != null) {
                OrientationUtils.unlockOrientation((Activity)mContext);
            }
        }
    }


    @Override
    protected void onPreExecute() {

        OptionService optionService = OptionService.newInstance(mContext);
        if(!optionService.isUpdateEnable()) {
            cancel(false);
            return;
        }

        // A default of 0 means no stored deadline, so the check passes until "remind me later" has
        // been pressed.
        long updateIntervalTime = SharedPrefsUtils.getLong(mContext, "update_interval", 0);
        if(System.currentTimeMillis() < updateIntervalTime) {
            cancel(false);
            return;
        }
    }
}
