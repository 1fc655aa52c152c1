/*
 * Wraps a Google Play billing client for subscriptions. Requests go through executeServiceRequest,
 * which runs them at once when the client is ready and otherwise connects first.
 * initiatePurchaseFlow looks up sku details and then launches the purchase screen. Purchases from
 * queries and from the store callback pass through deliver. While paused, deliver holds the latest
 * list and hands it over on onResume.
 */
package com.zalverel.subscription

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class BillingManager(
    private val activity: Activity,
    private val updatesListener: BillingUpdatesListener,
    private val connectedListener: ServiceConnectedListener
) : PurchasesUpdatedListener {

    interface BillingUpdatesListener {
        fun onPurchasesUpdated(purchases: List<Purchase>)
    }

    interface ServiceConnectedListener {
        fun onServiceConnected()
    }

    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    /**
     * Set on the first successful setup, so onServiceConnected fires once even across reconnects.
     */
    private var wasConnected = false
    private var isPaused = false
    /**
     * Only the latest list is kept while paused; a newer delivery replaces an older one.
     */
    private var pendingPurchases: List<Purchase>? = null

    var isDestroyed = false
        private set

    /**
     * onConnected runs after every successful setup, the connected listener only after the first;
     * any other response code logs and calls onFailure.
     */
    fun startServiceConnection(onConnected: () -> Unit, onFailure: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (!wasConnected) {
                        wasConnected = true
                        connectedListener.onServiceConnected()
                    }
                    onConnected()
                } else {
                    Log.w(TAG, "Billing setup failed: ${billingResult.responseCode}")
                    onFailure()
                }
            }
        })
    }

    fun queryPurchases() {
        executeServiceRequest {
            // Synchronous query of owned subscriptions; a null list is delivered as empty.
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                deliver(result.purchasesList ?: emptyList())
            } else {
                Log.w(TAG, "Querying purchases failed: ${result.billingResult.responseCode}")
            }
        }
    }

    fun querySkuDetailsAsync(type: String, skus: List<String>, listener: SkuDetailsResponseListener) {
        executeServiceRequest {
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
            billingClient.querySkuDetailsAsync(params, listener)
        }
    }

    fun initiatePurchaseFlow(skuId: String) {
        querySkuDetailsAsync(BillingClient.SkuType.SUBS, listOf(skuId)) { result, skuDetailsList ->
            val details = skuDetailsList?.firstOrNull { it.sku == skuId }
            // Launches only when the store answered OK with details for this exact sku; otherwise
            // it logs and shows nothing.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                billingClient.launchBillingFlow(activity, params)
            } else {
                Log.w(TAG, "The store does not offer $skuId")
            }
        }
    }

    /**
     * Store callback after a purchase attempt; any non-OK result or null list is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            deliver(purchases)
        } else {
            Log.w(TAG, "Purchase not completed: ${billingResult.responseCode}")
        }
    }

    fun onResume() {
        isPaused = false
        pendingPurchases?.let {
            pendingPurchases = null
            updatesListener.onPurchasesUpdated(it)
        }
    }

    fun onPause() {
        isPaused = true
    }

    /**
     * Ends the billing connection and marks the manager destroyed for owners that check
     * isDestroyed.
     */
    fun destroy() {
        billingClient.endConnection()
        isDestroyed = true
    }

    private fun deliver(purchases: List<Purchase>) {
        if (isPaused) {
            pendingPurchases = purchases
        } else {
            updatesListener.onPurchasesUpdated(purchases)
        }
    }

    private fun executeServiceRequest(request: () -> Unit) {
        if (billingClient.isReady) {
            request()
        } else {
            // The request becomes the onConnected callback, so it runs once setup succeeds. On
            // failure it is dropped after a log.
            startServiceConnection(request) { Log.w(TAG, "Billing is not available") }
        }
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
