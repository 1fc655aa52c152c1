/*
 * Saves the order ids of the given purchases in app preferences as one comma-joined string.
 */
package com.zalverel.tools

import android.content.Context
import com.android.billingclient.api.Purchase
import com.zalverel.application.AppPreferences

class MySharedPreferences(context: Context) {

    fun setPreferencesSubscriptionOrderIdsFromPurchases(purchases: List<Purchase>) {
        // Two purchases with ids A and B store "A,B", in list order.
        AppPreferences.setValue(SUBSCRIPTION_ORDER_IDS, purchases.joinToString(",") { it.orderId })
    }

    companion object {
        private const val SUBSCRIPTION_ORDER_IDS = "subscription_order_ids"
    }
}
