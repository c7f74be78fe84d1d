// Stand-in for Google Mobile Ads' NativeAdOptions: options of a native ad load. Not the real SDK.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Only video options can be set, and nothing reads them back.
 */
public final class NativeAdOptions {

    private final VideoOptions videoOptions;

    private NativeAdOptions(Builder builder) {
        this.videoOptions = builder.videoOptions;
    }

    /** Builds NativeAdOptions. */
    public static final class Builder {

        private VideoOptions videoOptions;

        /** Sets how video assets play. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Returns the options. */
        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
