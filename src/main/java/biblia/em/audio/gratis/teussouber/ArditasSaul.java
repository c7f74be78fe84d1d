/*
 * Sells the remove-ads subscription through Google Play Billing. onCreate connects, and a
 * successful setup leads to querySubscription. When the product's details arrive, skuDetails is
 * set and the button is enabled. A click calls launchPurchase, and Play reports back through
 * onPurchasesUpdated, which passes each purchase to handlePurchase. Purchases are acknowledged
 * when needed and then end in storePurchase. showStatus is the common path for every failure and
 * keeps the button disabled.
 */
package biblia.em.audio.gratis.teussouber;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;

/**
 * Remove-ads subscription on Google Play Billing. The subscribe button stays disabled until
 * billing has answered with the product's details; when billing is unavailable the screen says
 * so. "isPurchased" is stored only for a purchased, acknowledged purchase of the product that
 * billing reports.
 */
public class ArditasSaul extends BaseActivity implements PurchasesUpdatedListener {
    private final AppHelper appHelper = AppHelper.INSTANCE;
    private BillingClient billingClient;
    /**
     * This stays null until querySubscription finds the product, and launchPurchase refuses to
     * start without it.
     */
    private SkuDetails skuDetails;
    /**
     * This comes from a string resource; every sku comparison and purchase filter in this screen
     * uses it.
     */
    private String productId;
    private TextView priceView;
    private TextView statusView;
    private Button subscribeButton;

    /**
     * Builds the screen and connects to billing
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        appHelper.setupWindow(this, getWindow());
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            View customView = LayoutInflater.from(this).inflate(R.layout.outrora_maravilhosa, null);
            TextView titleView = customView.findViewById(R.id.pocidenteDisseme);
            titleView.setText(R.string.subscription_title);
            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        productId = getString(R.string.opedimosteDinheiro);
        priceView = findViewById(R.id.subscription_price);
        statusView = findViewById(R.id.subscription_status);
        subscribeButton = findViewById(R.id.subscription_button);
        // The button starts disabled, so a click before billing answers cannot reach
        // launchPurchase.
        subscribeButton.setEnabled(false);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchase();
            }
        });
        statusView.setText(R.string.subscription_connecting);

        // setListener(this) routes purchase results to onPurchasesUpdated, and the billing library
        // requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscription();
                } else {
                    showStatus(R.string.subscription_unavailable);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here, so after a disconnect the button stays disabled until
                // the screen is opened again.
                showStatus(R.string.subscription_disconnected);
            }
        });
    }

    /**
     * Asks billing for the subscription's details; the button is enabled only when they arrive
     */
    private void querySubscription() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Only an exact match on productId is accepted, and other skus in the list are
                // skipped.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails details : list) {
                        if (productId.equals(details.getSku())) {
                            skuDetails = details;
                            priceView.setText(getString(R.string.subscription_price, details.getPrice()));
                            priceView.setVisibility(View.VISIBLE);
                            statusView.setText("");
                            subscribeButton.setEnabled(true);
                            return;
                        }
                    }
                }

                // This is reached on a non-OK response, a null list or a list without the product.
                showStatus(R.string.subscription_not_found);
            }
        });
    }

    /**
     * Opens Google Play's purchase flow; the answer comes to onPurchasesUpdated
     */
    private void launchPurchase() {
        // This guards clicks made after a disconnect, since the button may still be enabled from
        // an earlier query.
        if (skuDetails == null || !billingClient.isReady()) {
            showStatus(R.string.subscription_disconnected);
            return;
        }

        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = billingClient.launchBillingFlow(this, params);

        // OK only means the Play sheet opened; the purchase outcome arrives later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            statusView.setText(R.string.subscription_error);
        }
    }

    /**
     * Result of the purchase flow
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // An OK response with a null list falls through to the error message.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            statusView.setText(R.string.subscription_canceled);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            statusView.setText(R.string.subscription_owned);
        } else {
            statusView.setText(R.string.subscription_error);
        }
    }

    /**
     * A purchased subscription of this product is acknowledged (Play refunds unacknowledged ones)
     * and only then stored; a pending one waits for the payment.
     */
    private void handlePurchase(Purchase purchase) {
        // A purchase of another product is ignored and leaves the status text as it was.
        if (!purchase.getSkus().contains(productId)) {
            return;
        }

        // Any state other than PENDING or PURCHASED changes nothing.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            statusView.setText(R.string.subscription_pending);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An already acknowledged purchase is stored at once, with no second acknowledge call.
            if (purchase.isAcknowledged()) {
                storePurchase();
                return;
            }

            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The acknowledge call is asynchronous, and the purchase is stored only when it
            // answers OK.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        storePurchase();
                    } else {
                        statusView.setText(R.string.subscription_error);
                    }
                }
            });
        }
    }

    /**
     * Records the subscription and turns the ads off
     */
    private void storePurchase() {
        // The activity's simple name, "ArditasSaul", is passed to getPreferences as the name of
        // the preferences.
        SharedPreferences prefs = appHelper.getPreferences(this, getClass().getSimpleName());
        prefs.edit().putBoolean("isPurchased", true).apply();
        // This switches off ads in the running app; the stored flag covers later launches.
        appHelper.applyPurchaseState(true);
        // Disabling the button prevents a second purchase flow once the subscription is recorded.
        subscribeButton.setEnabled(false);
        statusView.setText(R.string.subscription_done);
    }

    /**
     * Shows a billing message and keeps the button disabled
     */
    private void showStatus(int messageId) {
        subscribeButton.setEnabled(false);
        statusView.setText(messageId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            // Ending the connection releases the billing service bound in onCreate.
            billingClient.endConnection();
        }

        super.onDestroy();
    }
}
