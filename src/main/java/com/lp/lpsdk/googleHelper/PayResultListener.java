package com.lp.lpsdk.googleHelper;

/** What the purchase listeners hand a purchase on to. */
public interface PayResultListener {
    void saveRePayInfo(GooglePurchase purchase);

    void callbackParam(GooglePurchase purchase);
}
