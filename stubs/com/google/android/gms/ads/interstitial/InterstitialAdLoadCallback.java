// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the result of an interstitial load.
// Not the real SDK; only onAdFailedToLoad (no fill) is ever called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Has no generic load-callback base type, unlike the SDK.
 */
public abstract class InterstitialAdLoadCallback {

    /** Called with the loaded ad. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    /** Called when the load fails. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
