/*
 * Lets page script open an article image by its position in the post's image list, showing it in
 * the web screen.
 */
package com.zalverel.webview.interfaces

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.zalverel.data.database.entity.PostEntity
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions

class ArticleJavascriptInterface(
    private val activity: Activity?,
    private val images: List<PostEntity.Image>,
    private val webView: WebView
) {

    @JavascriptInterface
    fun openImage(position: Int) {
        // An out-of-range position is ignored; bridge methods run off the main thread, so the
        // start is posted to the view's thread.
        val image = images.getOrNull(position) ?: return
        webView.post {
            activity?.let {
                WebActivity.startActivity(it, WebOptions(title = "", endpoint = image.url))
            }
        }
    }
}
