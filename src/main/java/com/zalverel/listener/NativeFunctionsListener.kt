package com.zalverel.listener

/**
 * What a screen does with the calls that its page makes through the "nativeFunctions" bridge.
 */
interface NativeFunctionsListener {
    fun onHandleSubscriptionButton(purchaseId: String, registration: Boolean)

    fun onHandleButton(action: String)

    fun onHandleAction(action: String, value: String?)

    fun onHandleAction(action: String?, cookie: Array<String>?, token: String?)
}
