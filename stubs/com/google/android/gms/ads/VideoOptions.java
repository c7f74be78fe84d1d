// Stand-in for Google Mobile Ads' VideoOptions: how video in a native ad plays. Not the real SDK.
package com.google.android.gms.ads;

/**
 * Only start-muted can be set, and nothing reads it back here.
 */
public final class VideoOptions {

    private final boolean startMuted;

    private VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
    }

    /** Builds VideoOptions. */
    public static final class Builder {

        private boolean startMuted = true;

        /** Sets whether videos start with the sound off. */
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Returns the options. */
        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
