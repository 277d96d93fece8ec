package com.lp.lpsdk.pay;

import com.lp.lpsdk.googleHelper.IabHelper;

/** Marks billing ready once its setup succeeds, then runs the task that waited for it. */
class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final GooglePayHandler handler;
    private final Runnable runnable;

    SetupFinishedListener(GooglePayHandler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onIabSetupFinished(boolean success) {
        handler.setupFinished = success;
        if (success && runnable != null) {
            runnable.run();
        }
    }
}
