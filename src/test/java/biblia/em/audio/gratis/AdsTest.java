/*
 * Robolectric tests for ads and the reader's extra behaviour, built on FreshApp's helpers for
 * opening screens, running delayed work and reading preferences. banner() waits for ad loads,
 * checks that no AdMob view is left, and returns the web banner's loaded address. events() counts
 * Analytics log events by prefix. The tests cover the ad fallback chain, removing ads after
 * purchase or when offline, the banner's link handling, shortcut pinning and the exit dialog on
 * the tenth back press.
 */
package biblia.em.audio.gratis;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import biblia.em.audio.gratis.teussouber.AlegresAmom;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends FreshApp {

    /**
     * This is the address the web banner is expected to load last when every ad source fails.
     */
    static final String BANNER = "http://127.0.0.1:8080/a/biblia.em.audio.gratis.banner.html";

    ComerSobrevieram reader() {
        return open(1, 1, 50, "Gênesis");
    }

    /** Lets the ad loads answer, checks no failed AdMob view is left, returns the web banner's address or null */
    static String banner(Activity screen, int webId, int adsId) {
        // Pending ad loads and their failure callbacks get time to run before the views are read.
        later(100);
        WebView web = screen.findViewById(webId);
        ViewGroup ads = screen.findViewById(adsId);

        for (int i = 0; i < ads.getChildCount(); i++) {
            assertFalse(ads.getChildAt(i) instanceof AdView);
        }

        // A hidden web view returns null, which is how the tests detect that no banner was shown.
        return web.getVisibility() == View.VISIBLE ? shadowOf(web).getLastLoadedUrl() : null;
    }

    static int events(String prefix) {
        int count = 0;

        // Only lines tagged "Analytics" count, and the prefix matches after "Event: ", so the
        // prefix "Admob" counts every AdMob event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            count += item.msg.startsWith("Event: " + prefix) ? 1 : 0;
        }

        return count;
    }

    /** In the reader and the verse screen every source answers no fill, each is tried twice in six attempts, then the web banner shows */
    @Test
    public void adChainEndsInTheWebBanner() {
        assertEquals(BANNER, banner(reader(), R.id.kvaidadesPois, R.id.djustificadoServos));
        assertEquals(2, events("Admob / Native / Error"));
        assertEquals(2, events("Admob / Banner / Error"));
        // The log is cleared between screens so each count covers one screen only.
        ShadowLog.clear();
        assertEquals(BANNER, banner(start(AlegresAmom.class), R.id.wconsagracaoEspera, R.id.apodemSacerdote));
        assertEquals(2, events("Admob / Native / Error"));
        assertEquals(2, events("Admob / Banner / Error"));

        // Installing the Facebook app package makes the chain use Facebook native ads, which the
        // counts after this point check.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        ShadowLog.clear();
        assertEquals(BANNER, banner(reader(), R.id.kvaidadesPois, R.id.djustificadoServos));
        assertEquals(2, events("Facebook / Native / Error"));
        ShadowLog.clear();
        assertEquals(BANNER, banner(start(AlegresAmom.class), R.id.wconsagracaoEspera, R.id.apodemSacerdote));
        assertEquals(2, events("Facebook / Native / Error"));
    }

    /** After the remove-ads purchase the reader's ad area is hidden; offline nothing is requested */
    @Test
    public void noAdsPurchasedOrOffline() {
        prefs().edit().putBoolean("isPurchased", true).apply();
        ComerSobrevieram paid = reader();
        assertEquals(View.GONE, paid.findViewById(R.id.djustificadoServos).getVisibility());
        assertNull(banner(paid, R.id.kvaidadesPois, R.id.djustificadoServos));
        assertNull(banner(start(AlegresAmom.class), R.id.wconsagracaoEspera, R.id.apodemSacerdote));
        assertEquals(0, events("Admob"));

        prefs().edit().putBoolean("isPurchased", false).apply();
        // Resetting adsReady and going offline checks that nothing is requested even though the
        // purchase flag is now false.
        DiasEsau.adsReady = false;
        offline();
        assertNull(banner(reader(), R.id.kvaidadesPois, R.id.djustificadoServos));
        assertNull(banner(start(AlegresAmom.class), R.id.wconsagracaoEspera, R.id.apodemSacerdote));
        assertEquals(0, events("Admob"));
    }

    /** The web banner keeps its own page and sends other web and store links out of the app */
    @Test
    public void webBannerSendsLinksOut() {
        WebView web = reader().findViewById(R.id.kvaidadesPois);
        later(100);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the address itself, and true means the app handled it by
        // starting an activity.
        assertFalse(client.shouldOverrideUrlLoading(web, BANNER));
        assertFalse(client.shouldOverrideUrlLoading(web, "about:blank"));
        // No activity is started for the banner's own page or for about:blank.
        assertNull(started());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", started().getDataString());
    }

    /** The second open of the reader pins the home-screen shortcut, once ("ShorcutInstalled") */
    @Test
    public void shortcutOnSecondReaderOpenOnce() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        reader();
        // The first open only counts; the pin request comes on the second open.
        assertEquals(0, shortcuts.getPinnedShortcuts().size());
        reader();
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        // The stored value equals the shortcut version resource, which is how a later open knows
        // the pin is done.
        assertEquals(app.getResources().getInteger(R.integer.helper_shortcut_version), prefs().getInt("ShorcutInstalled", 0));
        reader();
        // One request event after three opens shows that the third open did not ask again.
        assertEquals(1, events("Shortcut / Request"));
    }

    /** The reader's tenth back press asks to exit; no goes back, yes closes */
    @Test
    public void readerTenthBackAsksToExit() {
        ComerSobrevieram first = reader();

        for (int i = 0; i < 9; i++) {
            first.onBackPressed();
        }

        // The back press count is shared in DiasEsau, so nine presses on one screen show no
        // dialog.
        assertNull(latest());
        // A new reader continues the shared count at 9, so its first back press is the tenth and
        // opens the dialog.
        ComerSobrevieram second = reader();
        second.onBackPressed();
        assertFalse(second.isFinishing());
        latest().findViewById(R.id.no).performClick();
        assertTrue(second.isFinishing());
        // The count is reset to 0 after either answer.
        assertEquals(0, DiasEsau.backPressCount);

        DiasEsau.backPressCount = 9;
        ComerSobrevieram third = reader();
        third.onBackPressed();
        latest().findViewById(R.id.yes).performClick();
        assertTrue(third.isFinishing());
        assertEquals(0, DiasEsau.backPressCount);
    }

    /** Cancelling the reader's exit dialog keeps the count, so the next back asks again; more opens the developer page */
    @Test
    public void readerExitCancelAsksAgainAndMoreLeaves() {
        DiasEsau.backPressCount = 9;
        ComerSobrevieram reader = reader();
        reader.onBackPressed();
        Dialog dialog = latest();
        // Cancelling keeps the count at 9, so the next back press builds a new dialog.
        dialog.cancel();
        reader.onBackPressed();
        assertNotSame(dialog, latest());
        latest().findViewById(R.id.more).performClick();
        // "More" starts a view of the address in the gcompraraoOvelhas string and finishes the
        // reader.
        assertEquals(app.getString(R.string.gcompraraoOvelhas), started().getDataString());
        assertTrue(reader.isFinishing());
        assertEquals(0, DiasEsau.backPressCount);
    }
}
