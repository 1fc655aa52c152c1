/*
 * Formats tracking events as log lines under one tag. The constructor is private, so the one
 * shared instance comes from getTracker.
 */
package com.zalverel.tools

import android.util.Log
import com.zalverel.data.database.entity.PostEntity

// The analytics service is not part of this build: events are written to the log.
class EventsTracker private constructor() {

    enum class AdPosition {
        BANNER_HOMEPAGE_BOTTOM, BANNER_HOMEPAGE_TOP
    }

    fun trackPostShare(post: PostEntity) = track("post_share", post)

    /**
     * The action becomes part of the event name, so "add" logs as favorites_add.
     */
    fun trackFavorites(action: String, post: PostEntity) = track("favorites_$action", post)

    fun trackPostOpen(post: PostEntity) = track("post_open", post)

    fun trackSubscribeClickAction(action: String?) {
        Log.i(TAG, "subscribe_click action=$action")
    }

    fun trackPostOpenCount(count: Int) {
        Log.i(TAG, "post_open_count count=$count")
    }

    private fun track(event: String, post: PostEntity) {
        // Each post event logs the post's id, title and permalink.
        Log.i(TAG, "$event id=${post.postId} title=${post.title} url=${post.permalink}")
    }

    companion object {
        private const val TAG = "EventsTracker"
        /**
         * Created once with the companion, so every getTracker call returns this same instance.
         */
        private val tracker = EventsTracker()

        fun getTracker(): EventsTracker = tracker
    }
}
