/* Stand-in for the ad SDK, which no registry serves here: no ad is ever loaded or shown. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
