/*
 * Builds site URLs from the root URL resource and answers questions about colours and demo mode.
 */
package com.zalverel.utils

import android.graphics.Color

import androidx.core.graphics.ColorUtils

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources

object SettingsUtils {

    fun getRootUrl(): String {
        val url = AppResources.getString(R.string.root_url)
        // Every derived URL relies on this trailing slash: a root of "site" becomes "site/", so
        // getPostsUrl gives "site/api/posts".
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * True when the header text colour is light, that is, not dark by the luminance rule below.
     */
    fun isActionBarTextDark(): Boolean = !isColorDark(ThemeUtils.getCurrentTheme(null).headerTextColor)

    fun isColorDark(color: String): Boolean = isColorDark(Utils.safeParseColor(color, Color.BLACK))

    /**
     * Luminance runs from 0 to 1: pure white is 1 and not dark, and an unparsable string counts as
     * black, so it is dark.
     */
    fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    fun getPostsUrl(): String = getRootUrl() + "api/posts"

    fun getWebPostsUrl(): String = getRootUrl() + "posts"

    fun getSectionsUrl(): String = getRootUrl() + "sections"

    fun getCategoryUrl(categoryId: Int): String = getRootUrl() + "category/" + categoryId

    // The caller appends the post id.
    fun getCommentsUrl(): String = getRootUrl() + "comments/"

    fun getDisqusUrl(postId: Int): String = getRootUrl() + "disqus/" + postId

    fun isInDemoModeButHasNoUrl(): Boolean =
        AppResources.getBoolean(R.bool.demo_mode) && AppPreferences.getValue("root_url", "").isEmpty()
}
