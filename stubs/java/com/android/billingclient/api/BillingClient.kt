// Stand-in for Play billing 3.x, which is not served here.
// There is no store here: the user owns nothing and buying fails (ITEM_UNAVAILABLE), unless a test
// sets purchases through setTestPurchases. The store knows only the SKUs that those purchases name.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), ArrayList(testPurchases))

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        val details = params.skus.filter { sku -> testPurchases.any { it.sku == sku } }.map { SkuDetails(it) }
        responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BillingResponseCode.ITEM_UNAVAILABLE)
        listener!!.onPurchasesUpdated(result, null)
        return result
    }

    object SkuType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val ITEM_UNAVAILABLE = 4
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    companion object {
        private var testPurchases: List<Purchase> = ArrayList()

        // For tests only: the purchases the user owns (an empty list makes the user unpaid again).
        fun setTestPurchases(purchases: List<Purchase>) {
            testPurchases = ArrayList(purchases)
        }

        fun newBuilder(context: Context) = Builder()
    }
}
