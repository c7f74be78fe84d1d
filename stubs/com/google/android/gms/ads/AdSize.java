// Stand-in for Google Mobile Ads' AdSize: the size of a banner in dp. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Only BANNER is defined, and width and height have no getters, unlike the SDK's AdSize.
 */
public final class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Anchored adaptive banner size for the given width in dp, in the current orientation: 15% of
     * the screen height, kept between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        int height = Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f)));
        return new AdSize(width, height);
    }
}
