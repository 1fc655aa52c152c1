/*
 * Keeps the cart item count in preferences and opens checkout. Every count change, clearing
 * included, is followed by a local "updated-order-number" broadcast so that open screens can
 * refresh.
 */
package com.zalverel.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions

object CartSettings {

    fun getCurrentNumber(): Int = AppPreferences.getValue("cart_items_number", 0)

    fun changeCartItemsNumber(number: Int) {
        AppPreferences.setValue("cart_items_number", number)
        LocalBroadcastManager.getInstance(BaseApplication.context)
            .sendBroadcast(Intent("updated-order-number"))
    }

    fun clearCart() = changeCartItemsNumber(0)

    fun startCheckout(context: Context) {
        // The checkout page is the root URL plus "checkout", opened with an empty title.
        WebActivity.startActivity(context, WebOptions("", SettingsUtils.getRootUrl() + "checkout"))
    }
}
