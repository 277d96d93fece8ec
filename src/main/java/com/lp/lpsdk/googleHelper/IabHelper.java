/*
 * Adapts InAppBillingService to listener calls: startSetup reports billing support,
 * queryInventoryAsync lists owned purchases as GooglePurchase objects, launchPurchaseFlow opens
 * the buy screen and consumeAsync spends a purchase by its token. Setup and inventory listeners
 * are called before their method returns. The purchase listener waits for handleActivityResult,
 * which needs the request code and listener that launchPurchaseFlow stored.
 */
package com.lp.lpsdk.googleHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.lp.lpsdk.utils.Logger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    private final Context context;
    private boolean debugLogging;
    private int requestCode;
    /**
     * Pending purchase listener; while it is null, results are ignored.
     */
    private OnPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(boolean success);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(List<GooglePurchase> ownedPurchases);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(GooglePurchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(InAppBillingService.isBillingSupported("inapp"));
    }

    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
        List<GooglePurchase> purchases = new ArrayList<>();
        for (Intent owned : InAppBillingService.getPurchases()) {
            purchases.add(toPurchase(owned));
        }
        listener.onQueryInventoryFinished(purchases);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        this.requestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(InAppBillingService.getBuyIntent(context.getPackageName(), sku), requestCode);
    }

    /** Hands the buy screen's result (null purchase: cancelled or failed) to the purchase listener. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnPurchaseFinishedListener listener = purchaseListener;
        if (requestCode != this.requestCode || listener == null) {
            return false;
        }
        // Cleared before the call, so a repeated result is ignored and the listener may launch a
        // new flow without it being wiped afterwards.
        purchaseListener = null;
        // Only RESULT_OK with data is parsed; a cancel or missing data gives null.
        listener.onIabPurchaseFinished(resultCode == Activity.RESULT_OK && data != null ? toPurchase(data) : null);
        return true;
    }

    public void consumeAsync(GooglePurchase purchase) {
        boolean consumed = InAppBillingService.consume(purchase.getToken());
        if (debugLogging) {
            Logger.debug("consumed " + purchase.getSku() + ": " + consumed);
        }
    }

    public void dispose() {
        purchaseListener = null;
    }

    private static GooglePurchase toPurchase(Intent data) {
        try {
            // A missing response code reads as -1 and, like any non-zero code, gives null.
            // Purchase data that the GooglePurchase constructor cannot parse also gives null.
            return data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) != 0 ? null : new GooglePurchase("inapp",
                    data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA), data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
        } catch (JSONException e) {
            return null;
        }
    }
}
