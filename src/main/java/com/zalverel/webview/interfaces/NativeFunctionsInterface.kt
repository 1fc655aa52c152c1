/*
 * Exposes native actions to JavaScript running in an MLWebView, under the name held in
 * INTERFACE_NAME. Each callable method takes loosely typed strings from the page. Action strings
 * are mapped to ActionType, which then decides whether to start a screen, forward the call to the
 * optional listener, or update cart and tab state. Cart and comment changes are also announced
 * through local broadcasts. Work that touches the view or starts an article is queued with
 * webView.post, so it runs on the view's UI thread rather than the thread that delivered the
 * JavaScript call.
 */
package com.zalverel.webview.interfaces

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.activity.BaseLoginActivity
import com.zalverel.activity.LoginActivity
import com.zalverel.activity.OAuthActivity
import com.zalverel.activity.PayWallActivity
import com.zalverel.activity.RegistrationActivity
import com.zalverel.application.BaseApplication
import com.zalverel.config.type.OpeningMethod
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.PianoClient
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.LinkUtil
import com.zalverel.webview.MLWebView

/**
 * The listener is nullable; when it is null, every branch that only calls the listener does
 * nothing.
 */
class NativeFunctionsInterface(
    private val webView: MLWebView,
    private val context: Context,
    private val listener: NativeFunctionsListener?
) {

    companion object {
        /**
         * Script on the page reaches this object by this name, so it must match what the
         * JavaScript calls.
         */
        const val INTERFACE_NAME = "nativeFunctions"
    }

    /**
     * Maps the action strings sent by the page to cases; value is the exact string expected from
     * JavaScript.
     */
    private enum class ActionType(private val value: String) {
        SUBSCRIPTION("subscription_screen"),
        PURCHASE("in_app_purchase"),
        LOGIN("login"),
        REGISTRATION("registation"),
        ANOTHER("another");

        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Linear search comparing each case's string while ignoring case, so "LOGIN" gives
             * LOGIN while null or "share" gives ANOTHER; an unknown action never throws.
             */
            fun fromString(value: String?): ActionType {
                ActionType.values().forEach {
                    if (it.toString().equals(value, ignoreCase = true)) {
                        return it
                    }
                }
                return ANOTHER
            }
        }
    }

    /******************************
     * ANDROID NATIVE (javascript) *
     **************************** */
    /**
     * open specified post id in the article screen
     *
     * @param id
     * post id
     */
    @JavascriptInterface
    fun handlePost(id: String?) {
        // Any id containing the text "null" is dropped, as is a null id or one that is not an Int.
        if (id != null && !id.contains("null") && id.toIntOrNull() != null) {
            // JavascriptInterface calls arrive off the UI thread, so the screen start is queued on
            // the view's thread.
            webView.post {
                ArticleActivity.startActivity(context, ArticleOptions(id.toInt(), ""))
            }
        }
    }

    @JavascriptInterface
    fun handlePost(id: String?, categories: String?) {
        if (id != null && !id.contains("null") && id.toIntOrNull() != null) {
            webView.post {
                // A null categories value becomes "", the same value the one-argument overload
                // always passes.
                ArticleActivity.startActivity(context, ArticleOptions(id.toInt(), categories ?: ""))
            }
        }
    }

    /**
     * store comments headers
     *
     * @param headers
     */
    @JavascriptInterface
    fun setMLCommenter(headers: String?) {
        // Headers are stored even when null or empty, but the broadcast goes out only for a
        // non-empty value.
        AuthorizeFunctions.setCommentsHeaders(headers)
        if (!headers.isNullOrEmpty()) {
            // Notify setMLCommenter receiver
            val intent = Intent("updated-comments-state")
            // The application context is used, so the broadcast does not depend on the context
            // held by this instance.
            LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
        }
    }

    /**
     * open specified url in specified browser
     */
    @JavascriptInterface
    fun handleLink(link: String?, title: String?, type: String?) {
        // The clear-cart check runs before and independently of the opening method, so the link is
        // still opened afterwards.
        if (LinkUtil.isClearCart(link)) {
            CartSettings.clearCart()
            // Ask the open activity to close
            LocalBroadcastManager.getInstance(BaseApplication.context)
                .sendBroadcast(Intent("should-close-activity"))
        }
        // A null or unrecognised type falls through to the empty branch, and the link is not
        // opened at all.
        when (OpeningMethod.fromString(type)) {
            OpeningMethod.NATIVE -> {
                LinkUtil.openInNativeBrowser(context, link, title)
            }
            OpeningMethod.INTERNAL -> {
                LinkUtil.openInCustomTab(context, link)
            }
            OpeningMethod.EXTERNAL -> {
                LinkUtil.openInBrowser(context, link)
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?) {
        when (ActionType.fromString(action)) {
            ActionType.SUBSCRIPTION -> {
                // Subscription and purchase clicks are tracked with the raw action string before
                // any screen or listener call.
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                val intent = Intent(context, PayWallActivity::class.java)
                intent.putExtra(PayWallActivity.URL_EXTRA, url)
                context.startActivity(intent)
            }
            ActionType.REGISTRATION -> {
                val intent = Intent(context, RegistrationActivity::class.java)
                context.startActivity(intent)
            }
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                if (!purchaseId.isNullOrEmpty()) {
                    // Passes false as the second argument; the four-argument overload passes a
                    // value parsed from the page instead.
                    listener?.onHandleSubscriptionButton(purchaseId, false)
                }
            }
            ActionType.LOGIN -> {
                // Which login screen opens depends on PianoClient.isEnabled(); both receive
                // EXTRA_CAN_BACK set to true.
                val intent = if (PianoClient.isEnabled()) {
                    Intent(context, OAuthActivity::class.java)
                } else {
                    Intent(context, LoginActivity::class.java)
                }
                intent.putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true)
                context.startActivity(intent)
            }
            else -> {
                // Any action that does not match a known case, including the literal "another", is
                // forwarded raw to the listener.
                if (!action.isNullOrEmpty()) {
                    listener?.onHandleButton(action)
                }
            }
        }
    }


    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?, registration: String?) {
        // Only PURCHASE is handled here; every other action is ignored without logging.
        when (ActionType.fromString(action)) {
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                if (!purchaseId.isNullOrEmpty()) {
                    if (!registration.isNullOrEmpty()) {
                        // Kotlin's toBoolean is true only for "true" in any case, so "TRUE" gives
                        // true and "yes" gives false.
                        listener?.onHandleSubscriptionButton(purchaseId, registration.toBoolean())
                    }
                }
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleAction(action: String?, value: String?) {
        when (ActionType.fromString(action)) {
            ActionType.LOGIN -> {
                // fromString(null) yields ANOTHER, so in this branch action is never null; the
                // check narrows it to String for the listener.
                if (!action.isNullOrEmpty()) {
                    listener?.onHandleAction(action, value)
                }
            }
            else -> {
                Log.d(
                    NativeFunctionsInterface::class.java.simpleName,
                    "There is no action handler"
                )
            }
        }
    }


    @JavascriptInterface
    fun handleAction(action: String?, cookie: Array<String>?, token: String?) {
        when (ActionType.fromString(action)) {
            ActionType.LOGIN -> {
                // The action is passed on as a nullable value, with no empty check, unlike the
                // two-argument overload.
                listener?.onHandleAction(action, cookie, token)
            }
            else -> {
                Log.d(
                    NativeFunctionsInterface::class.java.simpleName,
                    "There is no action handler"
                )
            }
        }
    }

    /**
     * just reload webview
     */
    @JavascriptInterface
    fun reloadWebview() {
        webView.post {
            // Without internet, nothing happens: the cache is not cleared and no reload is made.
            if (CommonFunctions.hasInternet()) {
                webView.clearCache(true)
                // If the view has no current URL, the cache is still cleared but nothing is
                // loaded.
                webView.url?.let {
                    webView.loadUrl(it)
                }
            }
        }
    }

    /**
     * updating loaded bottoms tabs
     */
    @JavascriptInterface
    fun reloadTabs(tabs: Array<String>?) {
        if (tabs != null) {
            // Each string is parsed to an Int in order, so ["0","2"] becomes [0, 2].
            val validIndexes = tabs.map { it.toInt() }
            CommonFunctions.updateBottomTabs(validIndexes.toIntArray())
        } else {
            // A null array from the page triggers the general page update instead of a per-tab
            // update.
            CommonFunctions.updatingLoadedPages()
        }
    }

    /**
     * set cart items number
     *
     * @param number cart number items
     */
    @JavascriptInterface
    fun syncCart(number: Int) {
        // The count from the page is passed on unchanged, with no range check here.
        CartSettings.changeCartItemsNumber(number)
    }

    /**
     * start the checkout flow
     */
    @JavascriptInterface
    fun startCheckout() {
        CartSettings.startCheckout(context)
    }
}
