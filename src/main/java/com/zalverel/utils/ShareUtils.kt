/*
 * Shares a post as plain text through the system chooser. The title is both the subject and the
 * chooser title, and the body is the title, a line break and the permalink.
 */
package com.zalverel.utils

import android.content.Context
import android.content.Intent

import com.zalverel.data.database.entity.PostEntity

object ShareUtils {

    fun sharePost(context: Context, post: PostEntity) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, post.title)
            putExtra(Intent.EXTRA_TEXT, post.title + "\n" + post.permalink)
        }
        context.startActivity(Intent.createChooser(intent, post.title))
    }
}
