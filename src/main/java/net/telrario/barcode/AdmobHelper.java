/*
 * Sets up the Mobile Ads SDK and loads interstitial ads, each only when OptionService reports that
 * ads should be shown. initAdmobAd installs a global request configuration, starts the SDK and
 * logs the main adapter's state once startup completes. loadAdmobAd assigns the ad unit, attaches
 * a listener that only logs success or failure, and starts the request.
 */
package net.telrario.barcode;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telrario.barcode.service.OptionService;
import net.telrario.barcode.utils.NLogger;

public class AdmobHelper {

    public static void initAdmobAd(Context context) {

        // A fresh OptionService is built on each call; when ads are off, neither the configuration
        // nor SDK startup happens.
        if (!OptionService.newInstance(context).needToShowAd()) {
            return;
        }

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("3FCED013AB433BAFBFFAD5077C54093F");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Set before initialize, so the configuration covers every later request, including those
        // from loadAdmobAd.
        MobileAds.setRequestConfiguration(configuration);

        // The callback runs asynchronously after startup, so this method returns before the state
        // is logged.
        MobileAds.initialize(context, (InitializationStatus initializationStatus) -> {
            try {
                Map<String, AdapterStatus> map = initializationStatus.getAdapterStatusMap();
                AdapterStatus adapterStatus = map.get("com.google.android.gms.ads.MobileAds");
                AdapterStatus.State state = adapterStatus.getInitializationState();
                NLogger.w("com.google.android.gms.ads.MobileAds -> " + state.name());
            } catch (Exception ex) {
                NLogger.e(ex);
            }
        });
    }

    public static void loadAdmobAd(Context context, InterstitialAd adView) {

        if (!OptionService.newInstance(context).needToShowAd()) {
            return;
        }

        adView.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                NLogger.e("ad load failed, error code : " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                NLogger.w("ad loaded");
            }
        });

        // Loading is asynchronous and the result reaches only the listener; nothing here displays
        // the ad.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
