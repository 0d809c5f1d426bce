/*
 * Stand-in for Play Billing 1.x (com.android.billingclient): receives the answer to a SKU query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
