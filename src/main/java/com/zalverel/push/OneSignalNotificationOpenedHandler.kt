/*
 * Routes an opened notification. If a listener is registered and a screen is visible, the most
 * recently added listener alone gets the post id and URL. Otherwise the homepage starts, marked as
 * opened from push. addListener ignores a listener already present, and one never removed stays a
 * candidate.
 */
package com.zalverel.push

import android.content.Context
import com.zalverel.application.BaseApplication
import com.zalverel.ui.homepage.HomepageActivity
import com.zalverel.ui.homepage.HomepageOptions

// The push service is not part of this build: notificationOpened is what it would call when the
// user opens a notification.
object OneSignalNotificationOpenedHandler {

    interface OpenedFromPushListener {
        fun onOpenedFromPush(postId: Int, url: String?)
    }

    private val listeners = mutableListOf<OpenedFromPushListener>()

    fun addListener(listener: OpenedFromPushListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OpenedFromPushListener) {
        listeners.remove(listener)
    }

    fun notificationOpened(context: Context, postId: Int, url: String?) {
        val listener = listeners.lastOrNull()
        if (listener != null && BaseApplication.isActivityVisible()) {
            listener.onOpenedFromPush(postId, url)
        } else {
            HomepageActivity.startActivity(context, HomepageOptions(fromPush = true, postId = postId, url = url))
        }
    }
}
