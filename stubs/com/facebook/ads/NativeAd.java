// Stand-in for Facebook Audience Network's NativeAd: a native ad with media. Not the real SDK;
// loads always answer no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Every load here ends in no fill, and registering views does nothing.
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Registers the views that react to clicks. Nothing is loaded, so nothing is registered. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}
