/*
 * A WebView with JavaScript on and a plain WebViewClient, so navigation stays inside the view. It
 * also holds a native functions interface that is registered again whenever the listener changes.
 */
package com.zalverel.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.webview.interfaces.NativeFunctionsInterface

open class MLWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    var nativeFunctionsListener: NativeFunctionsListener? = null
        set(value) {
            field = value
            // An interface added under the same name replaces the previous one.
            addJavascriptInterface(
                NativeFunctionsInterface(this, context, value),
                NativeFunctionsInterface.INTERFACE_NAME
            )
        }

    init {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
        // Assigning runs the setter, so the interface exists, with no listener, from the start.
        nativeFunctionsListener = null
    }
}
