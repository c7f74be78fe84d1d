// Stand-in for Google Mobile Ads' AdView: a banner ad view. Not the real SDK; it stays an empty
// layout and loads always answer no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the banner size. */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Sets the ad unit the banner loads from. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told about loads and clicks. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads a banner. There is no ad server: the listener set by then is told "no fill" on the main
     * thread, unless the view was destroyed first.
     */
    public void loadAd(AdRequest request) {
        // No check of ad size or unit happens here, where the SDK's AdView rejects a load when
        // either is unset.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN));
                }
            }
        });
    }

    /** Pauses the banner. Nothing is shown, so there is nothing to pause. */
    public void pause() {
    }

    /** Resumes the banner. Nothing is shown, so there is nothing to resume. */
    public void resume() {
    }

    /** Destroys the banner: no callback reaches the listener afterwards. */
    public void destroy() {
        destroyed = true;
    }
}
