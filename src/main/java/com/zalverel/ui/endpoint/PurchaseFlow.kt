/*
 * Runs a subscription purchase through BillingManager and records the result. Any non-empty
 * purchase update marks the user subscribed, saves the first purchase's sku and asks loaded pages
 * to reload. On connection it queries existing purchases, which report through the same listener.
 */
package com.zalverel.ui.endpoint

import android.app.Activity
import android.content.Intent

import com.android.billingclient.api.Purchase
import com.zalverel.activity.RegistrationActivity
import com.zalverel.subscription.BillingManager
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions

class PurchaseFlow(private val activity: Activity) :
    BillingManager.BillingUpdatesListener, BillingManager.ServiceConnectedListener {

    private val billingManager = BillingManager(activity, this, this)
    private var registration = false

    fun start(purchaseId: String, registration: Boolean) {
        this.registration = registration
        billingManager.initiatePurchaseFlow(purchaseId)
    }

    fun destroy() {
        billingManager.destroy()
    }

    override fun onServiceConnected() {
        billingManager.queryPurchases()
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        if (purchases.isEmpty()) return
        AuthorizeFunctions.setSubscriptionStatus(true)
        AuthorizeFunctions.setPurchaseId(purchases[0].sku)
        CommonFunctions.updatingLoadedPages()
        // The flag is cleared before registration opens, so later updates, such as the query after
        // a reconnect, don't open it again.
        if (registration) {
            registration = false
            activity.startActivity(Intent(activity, RegistrationActivity::class.java))
        }
    }
}
