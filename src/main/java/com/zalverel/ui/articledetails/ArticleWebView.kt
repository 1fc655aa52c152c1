/*
 * A web view for one article that reports load events to a listener and can inject a picture into
 * the article HTML. initWebView must run before the article loads, because it stores the picture
 * that loadDataWithBaseURL reads and installs the client that reaches the listener.
 */
package com.zalverel.ui.articledetails

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalverel.webview.MLWebView

// The first page it loads is the article; later pages are links opened in it.
class ArticleWebView(context: Context, attrs: AttributeSet?) : MLWebView(context, attrs) {

    private var picture: String? = null

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    interface WebViewListenerAdapter {
        fun onArticleLoadFinished() {}
        fun onArticleLoadError() {}
        fun onLinkLoadStarted() {}
        fun onLinkLoadFinished() {}
    }

    fun initWebView(activity: Activity, listener: WebViewListenerAdapter, picture: String?) {
        this.picture = picture
        webViewClient = object : WebViewClient() {
            private var articleLoaded = false

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (articleLoaded) listener.onLinkLoadStarted()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                if (articleLoaded) {
                    listener.onLinkLoadFinished()
                } else {
                    articleLoaded = true
                    listener.onArticleLoadFinished()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures count, so a failed image or script inside the page is
                // ignored; such a failure is reported as an article error even after a link has
                // loaded.
                if (request.isForMainFrame) listener.onArticleLoadError()
            }
        }
    }

    // The picture goes first in the body; a tap opens the post's first image.
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        val html = picture?.let {
            val image = "<img src=\"${TextUtils.htmlEncode(it)}\" style=\"width:100%;height:auto\" " +
                    "onclick=\"jsInterface.openImage(0)\"/>"
            // Inserts the image right after the opening body tag. In "<body class=x>text" the
            // match ends at index 13, so at is 14. With no body tag, the image goes at the very
            // start.
            val at = Regex("<body[^>]*>", RegexOption.IGNORE_CASE).find(data)?.range?.last?.plus(1) ?: 0
            data.substring(0, at) + image + data.substring(at)
        } ?: data
        super.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl)
    }
}
