// Stand-in for Google Mobile Ads' AdListener: the callbacks of a banner or native ad load. Not the
// real SDK; the stand-ins only ever call onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

/**
 * Lacks the onAdImpression callback that the SDK's AdListener offers.
 */
public abstract class AdListener {

    /** Called when the user clicks the ad. */
    public void onAdClicked() {
    }

    /** Called when the user returns to the app after the ad opened something. */
    public void onAdClosed() {
    }

    /** Called when a load fails. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called when the ad opens an overlay over the app. */
    public void onAdOpened() {
    }
}
