/*
 * Runnable that asks the billing helper for owned purchases and hands them to the handler's
 * inventoryFinishedListener.
 */
package com.lp.lpsdk.pay;

class QueryInventoryTask implements Runnable {
    private final GooglePayHandler handler;

    QueryInventoryTask(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.billingHelper.queryInventoryAsync(handler.inventoryFinishedListener);
    }
}
