// Stand-in for Facebook Audience Network's Ad: any ad object, as passed to listener callbacks.
// Not the real SDK.
package com.facebook.ads;

public interface Ad {

    /** Releases the ad. */
    void destroy();
}
