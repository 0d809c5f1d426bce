/*
 * Stand-in for Play Billing 1.x (com.android.billingclient): the setup callback of BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
