// Stand-in for Facebook Audience Network's NativeBannerAd: a small native ad with an icon. Not the
// real SDK; loads always answer no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Every load here ends in no fill, and registering views does nothing.
 */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Registers the views that react to clicks. Nothing is loaded, so nothing is registered. */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
