// Stand-in for Google Mobile Ads' AdLoader: loads native ads. Not the real SDK; loads always
// answer no fill, so the native-ad listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Every load posts a no-fill LoadAdError to the AdListener on the main looper; the context, unit,
 * native-ad listener and options are stored but never read.
 */
public class AdLoader {

    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /** Loads a native ad. There is no ad server: the AdListener is told "no fill" on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // The SDK gives code 3 only when the server has no ad; here every request gets
                    // it, whatever the request holds.
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN));
                }
            }
        });
    }

    /** Builds an AdLoader for one ad unit. */
    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        /** Sets the listener that receives loaded native ads. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        /** Sets the listener told about failures and clicks. */
        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** Sets the native ad options. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        /** Returns the loader. */
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
