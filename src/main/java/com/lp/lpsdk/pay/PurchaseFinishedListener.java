package com.lp.lpsdk.pay;

import com.lp.lpsdk.googleHelper.GooglePurchase;
import com.lp.lpsdk.googleHelper.IabHelper;

/** A bought item is stored for retry and reported; without one the pay screen closes. */
class PurchaseFinishedListener implements IabHelper.OnPurchaseFinishedListener {
    private final GooglePayHandler handler;

    PurchaseFinishedListener(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onIabPurchaseFinished(GooglePurchase purchase) {
        if (purchase == null) {
            handler.activity.finish();
            return;
        }
        handler.saveRePayInfo(purchase);
        handler.callbackParam(purchase);
    }
}
