/*
 * Keeps sign-in, subscription and purchase state in app preferences. After signIn and logout write
 * their preferences, they send a local "updated-auth-state" broadcast so screens can refresh.
 */
package com.zalverel.tools

import android.content.Intent
import android.webkit.CookieManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.utils.SettingsUtils

object AuthorizeFunctions {

    fun isAuthorized(): Boolean = AppPreferences.getValue("authorized", false)

    // The cookies go to the root URL so later pages see the session.
    fun signIn(token: String?, cookies: Array<String>?) {
        // A null cookie array sets no cookies, but the token and the signed-in flag are still
        // saved.
        cookies?.forEach { CookieManager.getInstance().setCookie(SettingsUtils.getRootUrl(), it) }
        AppPreferences.setValue("auth_token", token)
        AppPreferences.setValue("authorized", true)
        notifyAuthState()
    }

    fun logout() {
        CookieManager.getInstance().removeAllCookies(null)
        // Logout stores an empty token rather than removing the key, and it clears every cookie,
        // not only the session ones.
        AppPreferences.setValue("auth_token", "")
        AppPreferences.setValue("authorized", false)
        notifyAuthState()
    }

    fun isSubscribed(): Boolean = AppPreferences.getValue("subscribed", false)

    fun setSubscriptionStatus(subscribed: Boolean) = AppPreferences.setValue("subscribed", subscribed)

    fun getPurchaseId(): String = AppPreferences.getValue("purchase_id", "")

    fun setPurchaseId(purchaseId: String?) = AppPreferences.setValue("purchase_id", purchaseId)

    fun setCommentsHeaders(headers: String?) = AppPreferences.setValue("comments_headers", headers)

    /**
     * The broadcast is sent only after the preferences are written, so a receiver that reads
     * isAuthorized sees the new value.
     */
    private fun notifyAuthState() {
        LocalBroadcastManager.getInstance(BaseApplication.context)
            .sendBroadcast(Intent("updated-auth-state"))
    }
}
