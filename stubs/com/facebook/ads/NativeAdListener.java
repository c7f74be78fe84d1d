// Stand-in for Facebook Audience Network's NativeAdListener: the callbacks of a native ad load.
// Not the real SDK; the stand-ins only ever call onError (no fill).
package com.facebook.ads;

/**
 * Declares all five callbacks itself, with no base listener interface above it as in the SDK.
 */
public interface NativeAdListener {

    /** Called when the ad's media has been downloaded. */
    void onMediaDownloaded(Ad ad);

    /** Called when a load fails. */
    void onError(Ad ad, AdError adError);

    /** Called when an ad has loaded. */
    void onAdLoaded(Ad ad);

    /** Called when the user clicks the ad. */
    void onAdClicked(Ad ad);

    /** Called when the ad's impression is logged. */
    void onLoggingImpression(Ad ad);
}
