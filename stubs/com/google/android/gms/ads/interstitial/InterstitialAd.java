// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad. Not the real SDK; loads always
// answer no fill, so no InterstitialAd object ever exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Load never calls onAdLoaded and ignores its context, unit and request, so show and
 * setFullScreenContentCallback are never reached.
 */
public abstract class InterstitialAd {

    /** Loads an interstitial. There is no ad server: the callback is told "no fill" on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN));
            }
        });
    }

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);

    /** Sets the callback told when the shown ad is closed. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
