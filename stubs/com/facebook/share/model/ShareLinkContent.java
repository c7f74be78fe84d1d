// Stand-in for Facebook's ShareLinkContent: a link to share, with a quote. Not the real SDK.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only a quote and a link, with no shared share-content base type as in the SDK.
 */
public final class ShareLinkContent {

    private final String quote;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        this.quote = builder.quote;
        this.contentUrl = builder.contentUrl;
    }

    /** The text shared with the link. */
    public String getQuote() {
        return quote;
    }

    /** The shared link. */
    public Uri getContentUrl() {
        return contentUrl;
    }

    /** Builds a ShareLinkContent. */
    public static final class Builder {

        private String quote;
        private Uri contentUrl;

        /** Sets the text shared with the link. */
        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        /** Sets the shared link. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Returns the content. */
        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
