/*
 * Checks connectivity, counts the posts opened per session in preferences, and sends local
 * broadcasts that tell web pages to reload.
 */
package com.zalverel.tools

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication

object CommonFunctions {

    fun hasInternet(): Boolean {
        val manager = BaseApplication.context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, which counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Counting starts from 0 when the key is unset, so the first call stores 1.
     */
    fun addPostsPerSession() = AppPreferences.setValue("posts_per_session", getPostsPerSession() + 1)

    fun getPostsPerSession(): Int = AppPreferences.getValue("posts_per_session", 0)

    fun resetPostsPerSession() = AppPreferences.setValue("posts_per_session", 0)

    /**
     * The array holds bottom tab numbers, and a web page reloads only when its own tab number is
     * in it.
     */
    fun updateBottomTabs(tabs: IntArray) {
        LocalBroadcastManager.getInstance(BaseApplication.context)
            .sendBroadcast(Intent("updated-bottom-tabs").putExtra("tabs", tabs))
    }

    fun updatingLoadedPages() {
        LocalBroadcastManager.getInstance(BaseApplication.context)
            .sendBroadcast(Intent("updating-loaded-pages"))
    }
}
