/*
 * Robolectric tests for work outside the screens: the notification toolbar's buttons, the launch
 * offer for the toolbar, the after-call verse and its permission offer, and the subscription
 * screen. Helpers send phone-state broadcasts and start the activity an intent names, which lets a
 * test follow a chain of started intents one hop at a time. The last tests drive
 * ArditasSaul.onPurchasesUpdated directly to check when isPurchased gets stored.
 */
package biblia.em.audio.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;
import biblia.em.audio.gratis.comendodinheiro.ToolbarService;
import biblia.em.audio.gratis.teussouber.AlegresAmom;
import biblia.em.audio.gratis.teussouber.ArditasSaul;
import biblia.em.audio.gratis.teussouber.CereaisMestra;
import biblia.em.audio.gratis.teussouber.PoderosoSacerdote;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class BackgroundTest extends FreshApp {

    private Activity start(Intent intent) throws Exception {
        // This resolves the activity class from the intent's component and starts it with that
        // same intent, so its extras arrive.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private void phone(String state) {
        // Each call sends one phone-state broadcast carrying the given EXTRA_STATE value.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** Each toolbar button goes through Splash and the home screen to its screen. */
    @Test
    public void toolbarButtonsOpenTheirScreens() throws Exception {
        // The toolbar notification's content view is inflated into a real view tree so its buttons
        // can be clicked.
        Robolectric.buildService(ToolbarService.class).create().startCommand(0, 1);
        View bar = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(3020).contentView.apply(app, new FrameLayout(app));
        // The three arrays run in parallel: button i must reach screens[i] with the "from" extra
        // from[i], and only the daily button sets "daily".
        int[] buttons = {R.id.toolbar_daily, R.id.toolbar_random, R.id.toolbar_favorites, R.id.toolbar_notes, R.id.toolbar_settings};
        Class<?>[] screens = {AlegresAmom.class, AlegresAmom.class, PoderosoSacerdote.class, CereaisMestra.class, PalavrasProprias.class};
        String[] from = {"daily", null, null, null, null};

        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            // The first hop starts the intent the button sent, which leads on to the home screen.
            start(started());
            Intent home = started();
            assertEquals(DespedidosMultidao.class.getName(), home.getComponent().getClassName());
            start(home);
            Intent screen = started();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            assertEquals(from[i], screen.getStringExtra("from"));
            // Each routing ends with ExtraData cleared to an empty string, so a stale extra cannot
            // redirect the next launch.
            assertEquals("", prefs().getString("ExtraData", null));
        }
    }

    /** A launch with the toolbar off offers it; "Ativar" switches it on and starts the toolbar. */
    @Test
    public void launchOffersTheToolbar() throws Exception {
        // With numRun set to 1 and the toolbar off, the launch offers the toolbar.
        prefs().edit().putInt("numRun", 1).apply();
        start(Splash.class);
        start(started());
        AlertDialog offer = (AlertDialog) latest();
        assertEquals(app.getString(R.string.helper_toolbar_title), ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the pending work queued by the positive button before the preference and
        // service start are checked.
        idle();
        assertTrue(settings().getBoolean("pref_toolbar", false));
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** From the third run the chapters screen offers the after-call verse while the permission is missing, unless the intro's "never" was chosen. */
    @Test
    public void chaptersOfferTheAfterCallVerse() {
        prefs().edit().putInt("numRun", 3).apply();
        // commit writes synchronously, so the chapters screen reads pref_caller as false when it
        // opens.
        settings().edit().putBoolean("pref_caller", false).commit();
        Activity chapters = ChaptersTest.chapters(0).get();
        AlertDialog offer = (AlertDialog) latest();
        assertEquals(app.getString(R.string.helper_caller_title), ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings().getBoolean("pref_caller", false));
        // Accepting both switches the setting on and requests READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(chapters).getLastRequestedPermission().requestedPermissions[0]);

        // Once neverPermissions is set, the same chapters screen shows no dialog.
        prefs().edit().putBoolean("neverPermissions", true).apply();
        ChaptersTest.chapters(0);
        assertNull(latest());
    }

    /** When a call ends the after-call verse screen opens and shows a verse. */
    @Test
    public void afterCallVerse() throws Exception {
        // The first IDLE has no call before it; RINGING followed by IDLE counts as an ended call.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        Intent intent = started();
        assertEquals(AlegresAmom.class.getName(), intent.getComponent().getClassName());
        assertEquals("call", intent.getStringExtra("from"));
        Activity screen = start(intent);
        idle();
        assertTrue(text(screen, R.id.oporventuraAndasseis).length() > 2);
        // The reference must look like a name, a space and chapter:verse, e.g. "Gênesis 1:1".
        assertTrue(text(screen, R.id.pantesAbominavel).matches(".+ \\d+:\\d+"));
    }

    /** CallReceiver: no verse without a call before IDLE, nor with pref_caller off. */
    @Test
    public void callReceiverRules() {
        // Two IDLE states with no call between them start nothing.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(started());
        settings().edit().putBoolean("pref_caller", false).commit();
        // With pref_caller off, even a real call (OFFHOOK then IDLE) starts nothing.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(started());
        settings().edit().putBoolean("pref_caller", true).commit();
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(AlegresAmom.class.getName(), started().getComponent().getClassName());
    }

    /** "Remove ads" in the home menu opens the subscription screen, which says billing is unavailable and stays unpaid. */
    @Test
    public void subscriptionUnpaid() throws Exception {
        shadowOf(start(DespedidosMultidao.class)).clickMenuItem(R.id.menu_ads);
        Intent intent = started();
        assertEquals(ArditasSaul.class.getName(), intent.getComponent().getClassName());
        Activity screen = start(intent);
        String connecting = screen.getString(R.string.subscription_connecting);
        // This waits until the status text leaves "connecting"; here billing setup does not answer
        // OK, so the text becomes "unavailable".
        TextView status = until((TextView) screen.findViewById(R.id.subscription_status), view -> !view.getText().toString().equals(connecting));
        assertEquals(screen.getString(R.string.subscription_unavailable), status.getText().toString());
        assertFalse(screen.findViewById(R.id.subscription_button).isEnabled());
        // Clicking the disabled button does nothing, and no purchase is stored.
        screen.findViewById(R.id.subscription_button).performClick();
        assertFalse(prefs().getBoolean("isPurchased", false));
    }

    /** ArditasSaul: isPurchased only for an acknowledged purchase of the product, never when billing cannot acknowledge. */
    @Test
    public void purchaseStoredOnlyWhenBillingConfirms() throws Exception {
        ArditasSaul screen = start(ArditasSaul.class);
        TextView status = screen.findViewById(R.id.subscription_status);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The first purchase is another product and leaves the status unchanged, the second yields
        // the pending message, and the third is not acknowledged, so its acknowledge fails here
        // with the error message.
        String[] purchases = {"{\"productId\":\"other\",\"purchaseToken\":\"a\"}",
                "{\"productId\":\"remove_ads\",\"purchaseState\":4,\"purchaseToken\":\"b\"}",
                "{\"productId\":\"remove_ads\",\"purchaseToken\":\"c\",\"acknowledged\":false}"};
        int[] messages = {R.string.subscription_connecting, R.string.subscription_pending, R.string.subscription_error};

        for (int i = 0; i < purchases.length; i++) {
            // The status is reset before each purchase so that an unchanged status can be told
            // apart from a new message.
            status.setText(R.string.subscription_connecting);
            screen.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(purchases[i], "")));
            idle();
            assertEquals(screen.getString(messages[i]), status.getText().toString());
            assertFalse(prefs().getBoolean("isPurchased", false));
        }

        // A cancelled flow comes with a null list and only changes the message.
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals(screen.getString(R.string.subscription_canceled), status.getText().toString());
        // This purchase reaches storePurchase, and admobEnabled being false shows that
        // applyPurchaseState(true) ran.
        screen.onPurchasesUpdated(ok, Collections.singletonList(new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"d\"}", "")));
        assertTrue(prefs().getBoolean("isPurchased", false));
        assertFalse(DiasEsau.admobEnabled);
    }
}
