/*
 * Callback pair for a finished purchase: store it for a retry and report it.
 */
package com.lp.lpsdk.googleHelper;

public interface PayResultListener {
    void saveRePayInfo(GooglePurchase purchase);

    void callbackParam(GooglePurchase purchase);
}
