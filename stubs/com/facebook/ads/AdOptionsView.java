// Stand-in for Facebook Audience Network's AdOptionsView: the AdChoices icon of a native ad. Not
// the real SDK; a plain LinearLayout that draws no icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    private int iconColor;
    private boolean singleIcon;
    private int iconSizeDp;

    /**
     * nativeAd and nativeAdLayout are ignored and no icon is added, unlike the SDK's view, which
     * shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    /** Sets the icon colour. */
    public void setIconColor(int color) {
        this.iconColor = color;
    }

    /** Sets whether only the AdChoices icon is shown. */
    public void setSingleIcon(boolean singleIcon) {
        this.singleIcon = singleIcon;
    }

    /** Sets the icon size in dp. */
    public void setIconSizeDp(int sizeDp) {
        this.iconSizeDp = sizeDp;
    }
}
