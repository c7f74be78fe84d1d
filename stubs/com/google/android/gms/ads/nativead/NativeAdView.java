// Stand-in for Google Mobile Ads' NativeAdView: the layout root that shows a native ad and knows
// which child view holds which asset. Not the real SDK; a plain FrameLayout.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view that shows the headline. */
    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    /** Sets the view that shows the body text. */
    public void setBodyView(View view) {
        this.bodyView = view;
    }

    /** Sets the view that shows the call to action. */
    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    /** Sets the ad this view shows. */
    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad, where the SDK's version also binds the asset views for clicks and
        // impressions.
        this.nativeAd = nativeAd;
    }
}
