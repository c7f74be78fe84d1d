// Stand-in for Facebook Audience Network's NativeAdBase: what NativeAd and NativeBannerAd share.
// Not the real SDK; loads always answer no fill, so the ad never has text or views to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load posts AdError.NO_FILL to the listener on the main looper, so the text getters, which
 * return null, never have ad data to give.
 */
public abstract class NativeAdBase implements Ad {

    private final Context context;
    private final String placementId;
    private boolean destroyed;

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Starts the configuration of a load. */
    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Loads the ad. There is no ad server: the config's listener is told NO_FILL on the main thread,
     * unless the ad was destroyed first.
     */
    public void loadAd(final NativeLoadAdConfig config) {
        // The SDK sends the request to its ad server; this stub sends nothing and queues only the
        // NO_FILL callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && config.listener != null) {
                    config.listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Releases the ad: no callback reaches the listener afterwards. */
    @Override
    public void destroy() {
        destroyed = true;
    }

    /** Releases the views registered for clicks. None are registered by the stand-in. */
    public void unregisterView() {
    }

    /** The advertiser's name; null, as no ad is ever loaded. */
    public String getAdvertiserName() {
        return null;
    }

    /** The ad's body text; null, as no ad is ever loaded. */
    public String getAdBodyText() {
        return null;
    }

    /** The call-to-action text; null, as no ad is ever loaded. */
    public String getAdCallToAction() {
        return null;
    }

    /** Builds the configuration of a load. */
    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        /** Sets the listener told about the load. */
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** Returns the configuration. */
        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    /** The configuration of a load. */
    public static class NativeLoadAdConfig {

        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
