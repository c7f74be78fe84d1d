/*
 * Checks the options menus and the in-app page activity FormosoPensamentos. click() taps a menu
 * item through the activity shadow and returns what it started. page() opens FormosoPensamentos
 * with a "whoUrl" key, the same extra the store and video items send. The page tests check the
 * address loaded for each key, the offline message, and which links the page's WebViewClient turns
 * into intents instead of loading.
 */
package biblia.em.audio.gratis;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import biblia.em.audio.gratis.teussouber.FormosoPensamentos;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static biblia.em.audio.gratis.HomeTest.home;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends FreshApp {

    Intent click(AppCompatActivity screen, int item) {
        // Fails the test when the shadow reports that the item could not be clicked.
        assertTrue(shadowOf(screen).clickMenuItem(item));
        return started();
    }

    static FormosoPensamentos page(String key) {
        return start(FormosoPensamentos.class, new Intent().putExtra("whoUrl", key));
    }

    /** Rate, more apps, feedback, share the app, store and video from the home and chapters menus */
    @Test
    public void menusOfHomeAndChapters() {
        String pkg = app.getPackageName();
        // Every check runs once per screen, so both menus must behave the same way.
        AppCompatActivity[] screens = {home("nulo"), ChaptersTest.chapters(0).get()};

        for (AppCompatActivity screen : screens) {
            RoboMenu menu = new RoboMenu(screen);
            // Creating the menu on a RoboMenu serves only the visibility check; the clicks
            // themselves go through the shadow.
            screen.onCreateOptionsMenu(menu);
            assertTrue(menu.findItem(R.id.menu_store).isVisible() && menu.findItem(R.id.menu_video).isVisible());
            // No store app is resolvable here, so rating falls back to the web address; the last
            // test covers the store-app case.
            assertEquals("https://play.google.com/store/apps/details?id=" + pkg, click(screen, R.id.menu_rateus).getDataString());
            assertEquals(app.getString(R.string.gcompraraoOvelhas), click(screen, R.id.menu_more).getDataString());
            Intent mail = click(screen, R.id.menu_feedback);
            assertEquals("message/rfc822", mail.getType());
            assertEquals(app.getString(R.string.lfalecidosMinistrar), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals(app.getString(R.string.icidadesEstes) + ": " + pkg, mail.getStringExtra(Intent.EXTRA_SUBJECT));
            Intent share = click(screen, R.id.menu_share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
            assertEquals("str", click(screen, R.id.menu_store).getStringExtra("whoUrl"));
            Intent video = click(screen, R.id.menu_video);
            assertEquals(FormosoPensamentos.class.getName(), video.getComponent().getClassName());
            assertEquals("vid", video.getStringExtra("whoUrl"));
        }
    }

    /** The store and video pages load R.string.eapartavamAjuntarte + key under their own titles */
    @Test
    public void storeAndVideoPagesLoadTheirAddress() {
        String[][] pages = {{"str", "Loja"}, {"vid", "Vídeos"}};

        for (String[] key : pages) {
            FormosoPensamentos page = page(key[0]);
            WebView web = page.findViewById(R.id.balcancaramIsrael);
            // The address is the prefix string, then the key, then a slash; for "str" that is the
            // prefix followed by "str/".
            assertEquals(app.getString(R.string.eapartavamAjuntarte) + key[0] + "/", shadowOf(web).getLastLoadedUrl());
            TextView title = page.getSupportActionBar().getCustomView().findViewById(R.id.pocidenteDisseme);
            assertEquals(key[1], title.getText().toString());
        }
    }

    /** Offline, the page loads nothing and says there is no connection */
    @Test
    public void pageOfflineShowsTheMessage() {
        offline();
        FormosoPensamentos page = page("str");
        // The check comes after later(500), so a load posted with a short delay would still be
        // counted.
        later(500);
        assertNull(shadowOf((WebView) page.findViewById(R.id.balcancaramIsrael)).getLastLoadedUrl());
        String message = app.getString(R.string.habrirselheaMataram);
        // The message is found by walking the window's views for a TextView with exactly that
        // text.
        assertNotNull(find(page.getWindow().getDecorView(), view -> view instanceof TextView && message.equals(((TextView) view).getText().toString())));
    }

    /** Page links to mail, phone and maps leave the page; other pages load in it */
    @Test
    public void pageLinksLeaveForMailPhoneAndMaps() {
        FormosoPensamentos page = page("str");
        WebView web = page.findViewById(R.id.balcancaramIsrael);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the client handled the link itself; the mailto address and subject
        // are parsed into the extras of the mail intent it starts.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@example.com?subject=Oi"));
        Intent mail = started();
        assertEquals("a@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Oi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "map:Lisboa"));
        // A map: link becomes a maps web search with the rest of the link as q, so "map:Lisboa"
        // gives q=Lisboa.
        assertEquals("http://maps.google.com/maps?q=Lisboa", started().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp:x"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/str/2"));
        // Shows that the last handled link started no activity, and that the local http page is
        // left to load in the view.
        assertNull(started());
    }

    /** Rating opens the store app when one is installed, else the store web page */
    @Test
    public void rateOpensTheStoreAppWhenThereIsOne() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        assertEquals(market.getDataString(), click(home("nulo"), R.id.menu_rateus).getDataString());
    }
}
