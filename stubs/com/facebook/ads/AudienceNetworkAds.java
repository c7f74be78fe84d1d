// Stand-in for Facebook Audience Network's AudienceNetworkAds: the SDK entry point. Not the real
// SDK; there is no ad server here, so initialising only records that it ran.
package com.facebook.ads;

import android.content.Context;

/**
 * Initialise only sets a flag here, where the real SDK starts its services.
 */
public class AudienceNetworkAds {

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    /** Initialises the SDK. The stand-in opens no connection; it only notes the call. */
    public static void initialize(Context context) {
        initialized = true;
    }
}
