package com.android.vending.billing;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.*;

/**
 * Stand-in for Google Play's in-app billing service. It answers unpaid: nothing is owned and no
 * purchase comes back, unless a test's own call to purchase() pays on the store's buy screen.
 */
public class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final Map<String, Intent> owned = new LinkedHashMap<>();

    public static boolean isBillingSupported(String itemType) {
        return "inapp".equals(itemType);
    }

    public static Intent getBuyIntent(String packageName, String sku) {
        return new Intent("com.android.vending.billing.PURCHASE").putExtra("packageName", packageName).putExtra("productId", sku);
    }

    public static synchronized List<Intent> getPurchases() {
        return new ArrayList<>(owned.values());
    }

    public static synchronized boolean consume(String token) {
        return owned.remove(token) != null;
    }

    /** A test's own call: the user pays on the buy screen; returns the result that screen gives. */
    public static synchronized Intent purchase(Intent buyIntent) {
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().fluentPut("productId", buyIntent.getStringExtra("productId"))
                .fluentPut("packageName", buyIntent.getStringExtra("packageName")).fluentPut("purchaseToken", token).toJSONString();
        owned.put(token, new Intent().putExtra(RESPONSE_CODE, 0).putExtra(INAPP_PURCHASE_DATA, data)
                .putExtra(INAPP_DATA_SIGNATURE, Integer.toHexString(data.hashCode())));
        return owned.get(token);
    }
}
