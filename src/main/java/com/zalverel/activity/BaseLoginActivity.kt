/*
 * Base for full-screen web pages. A subclass supplies path, and onCreate loads pageUrl, by default
 * the root URL plus path, into one web view that reports back to this activity. A subscription
 * button creates the purchase flow on the UI thread the first time and reuses it after that.
 * Either action callback signs in with the token and cookies and then finishes. onDestroy tears
 * down the purchase flow before the web view.
 */
package com.zalverel.activity

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.ui.endpoint.PurchaseFlow
import com.zalverel.utils.SettingsUtils
import com.zalverel.webview.MLWebView

abstract class BaseLoginActivity : AppCompatActivity(), NativeFunctionsListener {

    companion object {
        const val EXTRA_CAN_BACK = "EXTRA_CAN_BACK"
    }

    private lateinit var webView: MLWebView
    private var purchaseFlow: PurchaseFlow? = null

    protected abstract val path: String

    protected open fun pageUrl(): String = SettingsUtils.getRootUrl() + path

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = MLWebView(this, null)
        webView.nativeFunctionsListener = this
        setContentView(webView)
        webView.loadUrl(pageUrl())
    }

    override fun onDestroy() {
        purchaseFlow?.destroy()
        webView.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is ignored unless the starting intent set EXTRA_CAN_BACK to true; a missing extra
        // counts as false.
        if (intent.getBooleanExtra(EXTRA_CAN_BACK, false)) {
            super.onBackPressed()
        }
    }

    // The bridge calls the listener off the main thread.
    override fun onHandleSubscriptionButton(purchaseId: String, registration: Boolean) {
        runOnUiThread {
            val flow = purchaseFlow ?: PurchaseFlow(this).also { purchaseFlow = it }
            flow.start(purchaseId, registration)
        }
    }

    override fun onHandleButton(action: String) {
        Log.d(BaseLoginActivity::class.java.simpleName, "There is no button handler for $action")
    }

    /**
     * The single-value callback treats value as the token and passes no cookies.
     */
    override fun onHandleAction(action: String, value: String?) = signedIn(value, null)

    override fun onHandleAction(action: String?, cookie: Array<String>?, token: String?) = signedIn(token, cookie)

    private fun signedIn(token: String?, cookies: Array<String>?) {
        AuthorizeFunctions.signIn(token, cookies)
        runOnUiThread { finish() }
    }
}
