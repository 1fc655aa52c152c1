/*
 * Classifies links by substring and opens them in the app's web screen, a Custom Tab or an outside
 * browser. Each opener returns without doing anything when the link is null. The tab and browser
 * intents add FLAG_ACTIVITY_NEW_TASK so that a non-activity context can launch them.
 */
package com.zalverel.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions

object LinkUtil {

    fun isTag(url: String?): Boolean = url?.contains("/tag/") == true

    fun isClearCart(link: String?): Boolean = link?.contains("clear-cart") == true

    fun openInNativeBrowser(context: Context, link: String?, title: String?) {
        WebActivity.startActivity(context, WebOptions(title ?: "", link ?: return))
    }

    fun openInCustomTab(context: Context, link: String?) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        customTabsIntent.launchUrl(context, Uri.parse(link ?: return))
    }

    fun openInBrowser(context: Context, link: String?) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(link ?: return)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
