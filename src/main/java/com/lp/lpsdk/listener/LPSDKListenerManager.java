/*
 * Single shared slot for the host's exchange-success listener. handlerLPExchangeSuccess calls it
 * only if one is set, and setting a new one replaces the old. The tests register one to learn when
 * a purchase was credited.
 */
package com.lp.lpsdk.listener;

public class LPSDKListenerManager {
    private static final LPSDKListenerManager instance = new LPSDKListenerManager();
    private OnExchangeSuccessListener exchangeSuccessListener;

    public interface OnExchangeSuccessListener {
        void onExchangeSuccess();
    }

    public static LPSDKListenerManager getInstance() {
        return instance;
    }

    public void setOnExchangeSuccessListener(OnExchangeSuccessListener exchangeSuccessListener) {
        this.exchangeSuccessListener = exchangeSuccessListener;
    }

    public void handlerLPExchangeSuccess() {
        if (exchangeSuccessListener != null) {
            exchangeSuccessListener.onExchangeSuccess();
        }
    }
}
