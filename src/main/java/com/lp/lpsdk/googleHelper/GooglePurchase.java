/*
 * Wraps one store purchase: it keeps the raw purchase JSON and its signature as given and parses
 * productId and purchaseToken out of the JSON up front. JSON that fails to parse or lacks either
 * key throws JSONException from the constructor, so no half-filled object is made.
 */
package com.lp.lpsdk.googleHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchase {
    private final String itemType;
    private final String purchaseData;
    private final String dataSignature;
    private final String sku;
    private final String token;

    public GooglePurchase(String itemType, String purchaseData, String dataSignature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.itemType = itemType;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
        sku = json.getString("productId");
        token = json.getString("purchaseToken");
    }

    public String getPurchaseData() { return purchaseData; }
    public String getDataSignature() { return dataSignature; }
    public String getSku() { return sku; }
    public String getToken() { return token; }

    @Override
    public String toString() {
        return itemType + " purchase " + purchaseData;
    }
}
