// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad.
// Not the real SDK; no full-screen ad ever loads here, so it is never called.
package com.google.android.gms.ads;

/**
 * Only the dismissal callback exists, unlike the SDK's class.
 */
public abstract class FullScreenContentCallback {

    /** Called when the full-screen ad is closed. */
    public void onAdDismissedFullScreenContent() {
    }
}
