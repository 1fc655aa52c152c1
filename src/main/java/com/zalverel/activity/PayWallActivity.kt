package com.zalverel.activity

/**
 * The paywall page the site names in URL_EXTRA, else the site's subscribe page.
 */
class PayWallActivity : BaseLoginActivity() {

    companion object {
        const val URL_EXTRA = "URL_EXTRA"
    }

    override val path = "subscribe"

    override fun pageUrl(): String = intent.getStringExtra(URL_EXTRA).orEmpty().ifEmpty { super.pageUrl() }
}
