// Stand-in for Facebook Audience Network's MediaView: shows a native ad's image, video or icon.
// Not the real SDK; a plain FrameLayout that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stays empty and destroy does nothing, unlike the SDK's media view.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the media. The stand-in holds none. */
    public void destroy() {
    }
}
