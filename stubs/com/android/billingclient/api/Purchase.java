/* Stand-in for the Play Billing library's purchase. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject json;
    /**
     * Keeps no signature, unlike the library's Purchase, which returns it from getSignature.
     */
    public Purchase(String json, String signature) throws JSONException { this.json = new JSONObject(json); }
    public String getSku() { return json.optString("productId"); }

    public static class PurchasesResult {
        private final int response_code;
        private final List<Purchase> purchases;
        PurchasesResult(int response_code, List<Purchase> purchases) { this.response_code = response_code; this.purchases = purchases; }
        public int getResponseCode() { return response_code; }
        public List<Purchase> getPurchasesList() { return purchases; }
    }
}
