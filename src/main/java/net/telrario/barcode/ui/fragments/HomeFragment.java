/*
 * Home screen fragment that shows counts of two kinds of barcode records and an optional banner
 * ad. Creating the view fills the reward text and starts two parallel tasks that count records of
 * type 0 and 1 into the history labels. It also schedules loadAdView 200 ms later. Ads are loaded
 * and their three views shown only on Wi-Fi and while OptionService.needToShowAd holds, and
 * refreshAdView applies that rule again on every resume and ad load. Opening the ad stores an
 * expiry ad_duration days ahead through OptionService and logs an Answers event.
 */
package net.telrario.barcode.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.luseen.logger.Logger;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.R;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.utils.NetworkUtil;

public class HomeFragment extends AbsBaseFragment {

  @BindView(R.id.adLabel)
  AppCompatTextView mAdLabel;

  @BindView(R.id.adView)
  AdView mAdView;

  @BindView(R.id.adDescLabel)
  AppCompatTextView mRewardDescView;

  @BindView(R.id.home_menu_scan_history_desc)
  AppCompatTextView mScanHistoryView;

  @BindView(R.id.home_menu_generate_history_desc)
  AppCompatTextView mGenerateHistoryView;

  private void loadAdView() {

    // Either condition failing returns without loading, leaving the ad views in whatever state
    // refreshAdView set.
    if (!NetworkUtil.isConnectedWifi(mContext)) {
      return;
    }

    OptionService optionService = OptionService.newInstance(mContext);
    if (!optionService.needToShowAd()) {
      return;
    }

    // Initialization and loading errors are only logged, so an ad failure never breaks the screen.
    try {
      MobileAds.initialize(mContext, "Deleted By AllInOne");
      mAdView.loadAd(new AdRequest.Builder().build());
      mAdView.setAdListener(new MobileAdListener());

    } catch (Exception e) {
      Logger.e(Log.getStackTraceString(e));
    }
  }

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  private void onFinishedAdvertise() {
    // ad_duration is in days
    long duration = getResources().getInteger(R.integer.ad_duration) * 86400000L;
    long expireTime = System.currentTimeMillis() + duration;
    try {
      OptionService optionService = OptionService.newInstance(mContext);
      optionService.setAdTimestamp(expireTime);
    } catch (Exception e) {
      Logger.e(Log.getStackTraceString(e));
    }
  }

  /**
   * All three ad views are shown only when Wi-Fi and needToShowAd both hold; every other case
   * falls through to hide them. Each field is null-checked because unbind sets these fields to
   * null while this method can still run from the ad listener.
   */
  private void refreshAdView() {
    if (NetworkUtil.isConnectedWifi(mContext)) {
      OptionService optionService = OptionService.newInstance(mContext);
      if (optionService.needToShowAd()) {
        if (mAdLabel != null) {
          mAdLabel.setVisibility(View.VISIBLE);
        }

        if (mAdView != null) {
          mAdView.setVisibility(View.VISIBLE);
        }

        if (mRewardDescView != null) {
          mRewardDescView.setVisibility(View.VISIBLE);
        }

        return;
      }
    }

    if (mAdLabel != null) {
      mAdLabel.setVisibility(View.GONE);
    }

    if (mAdView != null) {
      mAdView.setVisibility(View.GONE);
    }

    if (mRewardDescView != null) {
      mRewardDescView.setVisibility(View.GONE);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fg_home;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // The same ad_duration value fills the placeholder, so the text matches the days used in
    // onFinishedAdvertise.
    String description = getString(R.string.lbl_remove_ad_desc, String.valueOf(getResources().getInteger(R.integer.ad_duration)));
    mRewardDescView.setText(description);

    // The two tasks run in parallel, and each writes only its own label, so the order in which
    // they finish does not matter.
    AdvancedAsyncTaskCompat.executeParallel(new GetScanHitoryCountTask());
    AdvancedAsyncTaskCompat.executeParallel(new GetGenerateHitoryCountTask());
    // Posted on the ad view, loadAdView runs on the main thread 200 ms after this method has
    // returned the view.
    mAdView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadAdView();
      }
    }, 200);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-checked on each resume, so changes in network or OptionService state since the last visit
    // are reflected.
    refreshAdView();
  }

  /**
   * Passes 0 to getBarcodeRecordCount; the sibling task passes 1, which is the only difference
   * between them.
   */
  class GetScanHitoryCountTask extends AdvancedAsyncTask<Void, Void, Integer> {
    @Override
    protected Integer doInBackground(Void... params) {
      return DataService.newInstance(mContext).getBarcodeRecordCount(0);
    }

    @Override
    protected void onPostExecute(Integer count) {
      super.onPostExecute(count);
      try {
        // For a count of 5 this gives the history label followed by " ( 5 ) ". Failures such as
        // getString on a detached fragment are logged, not thrown.
        String text = getString(R.string.lbl_history) + " ( " + count + " ) ";
        mScanHistoryView.setText(text);

      } catch (Exception e) {
        Logger.e(Log.getStackTraceString(e));
      }
    }
  }

  class GetGenerateHitoryCountTask extends AdvancedAsyncTask<Void, Void, Integer> {
    @Override
    protected Integer doInBackground(Void... params) {
      return DataService.newInstance(mContext).getBarcodeRecordCount(1);
    }

    @Override
    protected void onPostExecute(Integer count) {
      super.onPostExecute(count);
      try {
        String text = getString(R.string.lbl_history) + " ( " + count + " ) ";
        mGenerateHistoryView.setText(text);

      } catch (Exception e) {
        Logger.e(Log.getStackTraceString(e));
      }
    }
  }

  class MobileAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
      // Once content has arrived, the visibility rule is applied again, so the views appear only
      // if the ad is still due.
      refreshAdView();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
      // Opening the banner sets the next expiry first and then records the event.
      onFinishedAdvertise();
      Answers.getInstance().logCustom(new CustomEvent("Home/Banner"));
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
  }
}
