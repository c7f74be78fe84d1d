// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad's assets. Not the real SDK; loads
// always answer no fill, so no NativeAd object ever exists.
package com.google.android.gms.ads.nativead;

/**
 * Exposes only headline, body, call to action and destroy.
 */
public abstract class NativeAd {

    /** The ad's headline. */
    public abstract String getHeadline();

    /** The ad's body text. */
    public abstract String getBody();

    /** The ad's call-to-action text. */
    public abstract String getCallToAction();

    /** Releases the ad. */
    public abstract void destroy();

    /** Receives each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {

        /** Called with the loaded ad. */
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
