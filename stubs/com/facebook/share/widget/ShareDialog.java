// Stand-in for Facebook's ShareDialog. Not the real SDK: the real dialog hands the content to the
// Facebook app or to a signed-in web dialog; here the quote and link go to the Facebook app as a
// plain text share, and nothing happens when that app is not installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Sends the quote and the link (one line each) to the Facebook app with ACTION_SEND. */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // String concatenation turns a null quote or link into the text null in the shared
        // message.
        intent.putExtra(Intent.EXTRA_TEXT, content.getQuote() + "\n" + content.getContentUrl());
        intent.setPackage(FACEBOOK_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The web dialog the real SDK falls back to does not exist here.
        }
    }
}
