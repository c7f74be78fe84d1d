// Stand-in for Google Mobile Ads' AdRequest: what an ad load asks for. Not the real SDK; loads
// made with it always answer no fill.
package com.google.android.gms.ads;

import android.location.Location;

/**
 * Only a location can be set, and this stub never reads it, since every load fails.
 */
public class AdRequest {

    /** Error code of a load that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Location location;

    protected AdRequest(Builder builder) {
        this.location = builder.location;
    }

    /** Builds an AdRequest. */
    public static class Builder {

        private Location location;

        /** Sets the user's location for targeting. */
        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        /** Returns the request. */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
