/*
 * Loads URL_EXTRA when it is non-empty, else the root URL plus subscribe.
 */
package com.zalverel.activity

class PayWallActivity : BaseLoginActivity() {

    companion object {
        const val URL_EXTRA = "URL_EXTRA"
    }

    override val path = "subscribe"

    override fun pageUrl(): String = intent.getStringExtra(URL_EXTRA).orEmpty().ifEmpty { super.pageUrl() }
}
