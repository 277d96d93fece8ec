/*
 * Picks the next Google Play step once the owned purchases are known, matching each one by SKU
 * against LPPayInfo's item code.
 */
package com.lp.lpsdk.pay;

import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.googleHelper.GooglePurchase;
import com.lp.lpsdk.googleHelper.IabHelper;

import java.util.List;

/** An owned purchase of the item goes to the server again; without one the item is bought. */
class InventoryFinishedListener implements IabHelper.OnQueryInventoryFinishedListener {
    private final GooglePayHandler handler;

    InventoryFinishedListener(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onQueryInventoryFinished(List<GooglePurchase> ownedPurchases) {
        String itemCode = LPPayInfo.getInstance().getItemCode();
        for (GooglePurchase purchase : ownedPurchases) {
            // Only the first match is retried, and the return keeps a buy flow from also starting.
            if (purchase.getSku().equals(itemCode)) {
                handler.retryCallbackParam(purchase);
                return;
            }
        }
        // 10001 is the request code that handleActivityResult later matches the result against.
        handler.billingHelper.launchPurchaseFlow(handler.activity, itemCode, 10001, handler.purchaseFinishedListener);
    }
}
