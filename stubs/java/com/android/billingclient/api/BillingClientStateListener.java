// Stands in for Play billing 3.x (com.android.billingclient.api); this is not the real library.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
