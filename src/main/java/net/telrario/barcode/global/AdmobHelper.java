/*
 * Wraps the Google Mobile Ads SDK for the app: sizing an adaptive banner, initializing the SDK and
 * loading interstitial ads. Initialization and interstitial loading both return early when
 * OptionService says ads should not be shown. A loaded interstitial is passed to an
 * AdLoadedListener, and the same listener later receives null once the ad is dismissed, fails to
 * show or has been shown, so the caller can drop its reference. Showing also records a timestamp
 * through OptionService.
 */
package net.telrario.barcode.global;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.utils.NLogger;

public class AdmobHelper {

    /**
     * Returns a banner size anchored to the current orientation, with width measured in dp, or
     * null if anything throws, so callers must handle null.
     */
    public static AdSize getAdSize(final Activity activity, final View rootLayout) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = rootLayout.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }

            // Converts pixels to dp and truncates: for example 1080 px at density 2.75 gives
            // 392.7, so 392 dp.
            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception ex){
            NLogger.e(ex);
        }
        return null;
    }

    public static void initAdmobAd(final Context context){
        boolean needToShowAd = OptionService.newInstance(context).needToShowAd();
        if (!needToShowAd) return;

        // Test device IDs are set in the request configuration before initialize is called, so ad
        // requests from those devices are treated as test requests.
        List<String> testDeviceIds = new ArrayList<>();
        //개발폰에서 테스트로 광고가 나오게 하고 싶은 경우에 해당 기기의 Device Test Id를 넣고
        //logcat을 통해 확인해서 아이디를 넣어주면 됨
        testDeviceIds.add("3FCED013AB433BAFBFFAD5077C54093F");

        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(context, (InitializationStatus initializationStatus) -> {
            try {
                // Only the status of the MobileAds adapter entry is logged; the callback does not
                // signal readiness to any caller.
                AdapterStatus adapterStatus = initializationStatus.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");

                if (adapterStatus != null) {
                    NLogger.w("com.google.android.gms.ads.MobileAds -> " + adapterStatus.getInitializationState().name());
                } else {
                    NLogger.w("com.google.android.gms.ads.MobileAds getAdapterStatusMap() is null");
                }

            } catch (Exception ex) {
                NLogger.e(ex);
            }
        });
    }

    public static void loadInterstitialAd(Context context, final AdLoadedListener adLoadedListener){

        boolean needToShowAd = OptionService.newInstance(context).needToShowAd();
        if (!needToShowAd) return;

        // The result arrives asynchronously in InterstitialAdLoadCallbackImpl; nothing is returned
        // here.
        InterstitialAd.load(context, "", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallbackImpl(context, adLoadedListener));
    }


    /**
     * Bridges SDK load results to an AdLoadedListener and keeps the context to record when an ad
     * is shown.
     */
    static class InterstitialAdLoadCallbackImpl extends InterstitialAdLoadCallback{

        private final Context mContext;
        private final AdLoadedListener loadedListener;

        public InterstitialAdLoadCallbackImpl(Context context, AdLoadedListener adLoadedListener) {
            mContext = context;
            loadedListener = adLoadedListener;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            NLogger.e("ad load failed, error code : "+ loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The ad is delivered before its full-screen callback is attached, so the listener
            // gets it immediately.
            loadedListener.loaded(interstitialAd);

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    NLogger.i("The ad was dismissed.");
                    loadedListener.loaded(null);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    NLogger.e("The ad failed to show.");
                    loadedListener.loaded(null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    OptionService.newInstance(mContext).setAdTimestamp(System.currentTimeMillis());
                    NLogger.i("The ad was showed.");
                    loadedListener.loaded(null);
                }
            });

            NLogger.i("ad loaded");
        }
    }

    /**
     * Receives a ready interstitial, or null when the previous one can no longer be shown.
     */
    public interface AdLoadedListener {
        void loaded(InterstitialAd interstitialAd);
    }

}
