/* Stand-in for the Play Billing library's connection listener. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int response_code);
    void onBillingServiceDisconnected();
}
