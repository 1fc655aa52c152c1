// Stand-in for Play billing 3.x, which is not served here.
package com.android.billingclient.api

class Purchase(val sku: String, val orderId: String) {
    class PurchasesResult internal constructor(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}
