/*
 * Shows the URL from its arguments in a web view and reloads it on local broadcasts: a bottom-tab
 * update that names its tab, a request to reload loaded pages, or, on a favourites page, a
 * favourites change that rebuilds the URL. The page's bridge calls the listener methods to start
 * purchases or sign the user in. Receivers are registered in onViewCreated and removed in
 * onDestroyView, while the purchase flow lasts until onDestroy, beyond the view.
 */
package com.zalverel.ui.endpoint

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.config.type.NavigationType
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.utils.Utils
import com.zalverel.webview.MLWebView

class WebEndpointFragment : Fragment(R.layout.fragment_web_endpoint), NativeFunctionsListener {

    private lateinit var webView: MLWebView
    private lateinit var progressBar: ProgressBar
    /**
     * Created on the first subscription button tap and reused afterwards, so one billing
     * connection serves every tap.
     */
    private var purchaseFlow: PurchaseFlow? = null

    class Builder {
        private val arguments = Bundle()

        fun setUrl(url: String) = apply { arguments.putString(URL, url) }

        fun setType(type: NavigationType) = apply { arguments.putString(TYPE, type.name) }

        fun setFromActivity(fromActivity: Boolean) = apply { arguments.putBoolean(FROM_ACTIVITY, fromActivity) }

        // The 1-based position of the bottom tab that shows this page.
        fun setBottomTabNumber(number: Int) = apply { arguments.putInt(TAB_NUMBER, number) }

        fun build() = WebEndpointFragment().also { it.arguments = arguments }
    }

    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "updated-bottom-tabs" ->
                    if (intent.getIntArrayExtra("tabs")?.contains(requireArguments().getInt(TAB_NUMBER)) == true) {
                        webView.reload()
                    }
                "updating-loaded-pages" -> webView.reload()
                "updated-favorites_list" -> {
                    // The new URL is written into the arguments because load reads the URL from
                    // there.
                    requireArguments().putString(URL, DatabaseFunctions.getFavoritesUrl())
                    load()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        progressBar = view.findViewById(R.id.progress_bar)
        Utils.setProgressBarColor(progressBar)
        webView.nativeFunctionsListener = this
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress 100 hides the bar, and any lower value shows it.
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        val filter = IntentFilter("updated-bottom-tabs")
        filter.addAction("updating-loaded-pages")
        if (NavigationType.fromString(requireArguments().getString(TYPE)) == NavigationType.FAVORITES) {
            filter.addAction("updated-favorites_list")
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver, filter)
        load()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        // The web view is destroyed after the receiver is removed, so no broadcast can reach a
        // destroyed web view.
        webView.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        purchaseFlow?.destroy()
        super.onDestroy()
    }

    private fun load() {
        // The bar shows at once, and the chrome client hides it when progress reaches 100.
        progressBar.visibility = View.VISIBLE
        webView.loadUrl(requireArguments().getString(URL).orEmpty())
    }

    // The bridge calls the listener off the main thread.
    override fun onHandleSubscriptionButton(purchaseId: String, registration: Boolean) {
        webView.post {
            val flow = purchaseFlow ?: PurchaseFlow(requireActivity()).also { purchaseFlow = it }
            flow.start(purchaseId, registration)
        }
    }

    override fun onHandleButton(action: String) {
        Log.d(WebEndpointFragment::class.java.simpleName, "There is no button handler for $action")
    }

    override fun onHandleAction(action: String, value: String?) {
        // Every action, whatever its name, signs in with value as the token and no cookies.
        AuthorizeFunctions.signIn(value, null)
    }

    override fun onHandleAction(action: String?, cookie: Array<String>?, token: String?) {
        // This variant passes the cookies on to the root URL before marking the user signed in.
        AuthorizeFunctions.signIn(token, cookie)
    }

    companion object {
        private const val URL = "url"
        private const val TYPE = "type"
        private const val FROM_ACTIVITY = "from_activity"
        private const val TAB_NUMBER = "bottom_tab_number"
    }
}
