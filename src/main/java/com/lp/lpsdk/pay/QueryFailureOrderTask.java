package com.lp.lpsdk.pay;

import com.lp.lpsdk.utils.Logger;

/** Runs when no stored purchase is left to retry: the store's owned purchases come next. */
class QueryFailureOrderTask extends QueryInventoryTask {

    QueryFailureOrderTask(GooglePayHandler handler) {
        super(handler);
    }

    @Override
    public void run() {
        Logger.debug("no stored order to retry");
        super.run();
    }
}
