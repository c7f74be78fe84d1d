// Stand-in for Facebook Audience Network's AdError: why an ad load failed. Not the real SDK; the
// stand-ins only ever report NO_FILL (1001).
package com.facebook.ads;

public class AdError {

    /** Error code of a load that found no ad to show. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    /** A load that found no ad to show. */
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    private final String errorMessage;

    /**
     * errorCode is dropped here, unlike the SDK's AdError, which returns it from getErrorCode.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The error message. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
