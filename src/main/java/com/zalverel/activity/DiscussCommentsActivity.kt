/*
 * Shows a web view that loads the URL from EXTRA_URL; with no extra the view stays blank. It is
 * open so other comment screens can reuse it.
 */
package com.zalverel.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zalverel.webview.MLWebView

open class DiscussCommentsActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = MLWebView(this, null)
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }
}
