/* Stand-in for the Play Billing library's purchase listener. */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int response_code, java.util.List<Purchase> purchases);
}
