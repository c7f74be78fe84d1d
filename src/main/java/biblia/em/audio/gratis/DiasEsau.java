/*
 * Application object whose static fields hold state that the screens and AppHelper read and write
 * for as long as the process lives. initAds fills location and sets the two ad flags from the
 * purchase state. onCreate runs before any screen, so it is where the context behind getAppContext
 * and getPurchaseState is captured and the start counter in BiblePreferences is raised. The intro
 * step is kept on the instance, so it survives moving between screens but not a new process.
 */
package biblia.em.audio.gratis;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * The application. Holds the state the screens share while the process lives, and counts the
 * app starts in the "BiblePreferences" file.
 */
public class DiasEsau extends Application {

    /** True once AppHelper.initAnalytics and AppHelper.initAds have run in this process */
    public static boolean analyticsReady, adsReady;
    /** Whether AdMob and Facebook ads may be requested; off once the app is purchased */
    public static boolean admobEnabled, facebookAdsEnabled;
    /** Last known coarse location, used for ad targeting; null when unknown */
    public static Location location;
    /** Back presses across screens, opens of the reader, and the counter each screen resets */
    public static int backPressCount, activityOpens, counter;
    /** Text form of book names and verses (preference "pazrcolocarasPertencer") */
    public static String textVariant;
    /**
     * Null until onCreate has run; while it is null, getPurchaseState answers false.
     */
    private static Context appContext;
    /**
     * Memory only: a new process starts again at 0.
     */
    private int introStep;

    /**
     * Keeps the application context and counts this start
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        // Read-then-write increment, starting from 0 on the first run. apply updates the in-memory
        // preferences at once, so a later getSessionCount in this process already sees the new
        // count.
        prefs.edit().putInt("sessionCount", prefs.getInt("sessionCount", 0) + 1).apply();
    }

    /**
     * Returns the application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the stored purchase flag "isPurchased" (false until billing reports a purchase)
     */
    public static boolean getPurchaseState() {
        // Guards calls made before onCreate, so early callers get the ads-on answer.
        if (appContext == null) {
            return false;
        }

        return appContext.getSharedPreferences("BiblePreferences", MODE_PRIVATE).getBoolean("isPurchased", false);
    }

    /**
     * Returns how many times the app has been started, this start included
     */
    public int getSessionCount() {
        return getSharedPreferences("BiblePreferences", MODE_PRIVATE).getInt("sessionCount", 0);
    }

    /**
     * Returns the intro step remembered by the slides (0 = none)
     */
    public int getIntroStep() {
        return introStep;
    }

    /**
     * Remembers the intro step, the title string id of the permission slide last shown
     */
    public void setIntroStep(int step) {
        introStep = step;
    }
}
