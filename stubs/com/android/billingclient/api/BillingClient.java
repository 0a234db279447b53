/* Stand-in for the Play Billing library, which no registry serves: it answers unpaid. Only a test adds
 * to OWNED; a purchase never completes. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final List<Purchase> OWNED = new ArrayList<>();
    private boolean ready;

    public interface BillingResponse { int SERVICE_UNAVAILABLE = -1, OK = 0; }
    public interface SkuType { String INAPP = "inapp"; }

    public static Builder newBuilder(android.content.Context context) { return new Builder(); }

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) { return this; }
        public BillingClient build() { return new BillingClient(); }
    }

    public boolean isReady() { return ready; }

    /**
     * Reports setup synchronously inside this call, whereas Play Billing connects asynchronously
     * and calls back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() { ready = false; }

    public Purchase.PurchasesResult queryPurchases(String sku_type) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(OWNED));
    }

    public int launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
        return BillingResponse.SERVICE_UNAVAILABLE;
    }
}
