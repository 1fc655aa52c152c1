/*
 * Callbacks a web view page makes into native code for buttons, subscriptions and actions.
 */
package com.zalverel.listener

interface NativeFunctionsListener {
    fun onHandleSubscriptionButton(purchaseId: String, registration: Boolean)

    fun onHandleButton(action: String)

    fun onHandleAction(action: String, value: String?)

    fun onHandleAction(action: String?, cookie: Array<String>?, token: String?)
}
