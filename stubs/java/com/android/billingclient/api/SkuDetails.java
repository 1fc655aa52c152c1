// Stand-in for Play billing 3.x, which is not served here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) { this.sku = sku; }

    public String getSku() { return sku; }
}
