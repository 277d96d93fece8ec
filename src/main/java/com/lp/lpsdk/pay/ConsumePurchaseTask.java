/*
 * Runnable that consumes one purchase through the handler's billingHelper, which is read when the
 * task runs, not when it is built.
 */
package com.lp.lpsdk.pay;

import com.lp.lpsdk.googleHelper.GooglePurchase;

class ConsumePurchaseTask implements Runnable {
    private final GooglePayHandler handler;
    private final GooglePurchase purchase;

    ConsumePurchaseTask(GooglePayHandler handler, GooglePurchase purchase) {
        this.handler = handler;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        handler.billingHelper.consumeAsync(purchase);
    }
}
