package com.lp.lpsdk.ad;

import android.content.Context;

import com.lp.lpsdk.utils.Logger;

/** Stand-in for the ad networks' payment tracking: it only logs the payment. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void trackPayment(Context context, String lpoint) {
        Logger.info("trackPayment " + context.getPackageName() + " lpoint " + lpoint);
    }
}
