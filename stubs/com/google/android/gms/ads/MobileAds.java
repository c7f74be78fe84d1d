// Stand-in for Google Mobile Ads' MobileAds: the SDK entry point. Not the real SDK; there is no ad
// server here, so initialising only records that it ran.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Lacks the initialize overload that takes a completion listener.
 */
public class MobileAds {

    /** Domain of the errors this SDK reports. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static boolean initialized;

    private MobileAds() {
    }

    /** Initialises the SDK. The stand-in opens no connection; it only notes the call. */
    public static void initialize(Context context) {
        initialized = true;
    }
}
