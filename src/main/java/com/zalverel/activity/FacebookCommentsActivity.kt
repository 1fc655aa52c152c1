/*
 * Same screen as the parent; EXTRA_URL repeats the parent's key.
 */
package com.zalverel.activity

class FacebookCommentsActivity : DiscussCommentsActivity() {

    companion object {
        const val EXTRA_URL = DiscussCommentsActivity.EXTRA_URL
    }
}
