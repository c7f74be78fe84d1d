// Stand-in for Google Mobile Ads' LoadAdError: why an ad load failed. Not the real SDK; the
// stand-ins only ever report code 3, "No fill.".
package com.google.android.gms.ads;

/**
 * Has no getters for code, message or domain, unlike the SDK's class.
 */
public class LoadAdError {

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error as the SDK prints it: code, message and domain. */
    @Override
    public String toString() {
        return "{\"Code\":" + code + ",\"Message\":\"" + message + "\",\"Domain\":\"" + domain + "\"}";
    }
}
