/*
 * Singleton that writes screen views and user events to Logcat at info level, under one tag. The
 * context and activity arguments are not read, so either may be null.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Records the screens shown and the user's actions. No analytics service is used: each entry is
 * written to Logcat under the tag "Analytics".
 */
public class Analytics {

    public static final Analytics INSTANCE = new Analytics();
    private static final String TAG = "Analytics";

    /**
     * Logs an event as "category / action / label"
     */
    public void logEvent(Context context, String category, String action, String label) {
        // String concatenation prints a null category, action or label as "null" instead of
        // failing.
        Log.i(TAG, "Event: " + category + " / " + action + " / " + label);
    }

    /**
     * Logs a screen view; the activity may be null
     */
    public void logScreen(Activity activity, String screenName) {
        Log.i(TAG, "Screen: " + screenName);
    }
}
