// Stand-in for the Google consent library, which is not served here.
package com.google.ads.consent

import android.app.AlertDialog
import android.content.Context

import java.net.URL

class ConsentForm private constructor(private val builder: Builder) {
    private val choices = listOfNotNull(
        if (builder.personalized) "Personalized ads" to ConsentStatus.PERSONALIZED else null,
        if (builder.nonPersonalized) "Non-personalized ads" to ConsentStatus.NON_PERSONALIZED else null,
        if (builder.adFree) "Pay for the ad-free version" to null else null
    )

    fun load() {
        if (builder.privacyUrl == null) {
            builder.listener.onConsentFormError("No privacy policy URL")
        } else {
            builder.listener.onConsentFormLoaded()
        }
    }

    /**
     * show() here opens a plain list dialog whether or not load() has run, unlike the library,
     * whose form shows only after a successful load and otherwise reports an error to the
     * listener.
     */
    fun show() {
        AlertDialog.Builder(builder.context)
            .setTitle("Ads and your data (${builder.privacyUrl})")
            .setCancelable(false)
            .setItems(choices.map { it.first }.toTypedArray()) { _, which ->
                val chosen = choices[which].second
                val status = chosen ?: ConsentStatus.UNKNOWN
                ConsentInformation.getInstance(builder.context).setConsentStatus(status)
                builder.listener.onConsentFormClosed(status, chosen == null)
            }
            .show()
        builder.listener.onConsentFormOpened()
    }

    class Builder(internal val context: Context, internal val privacyUrl: URL?) {
        internal lateinit var listener: ConsentFormListener
        internal var personalized = false
        internal var nonPersonalized = false
        internal var adFree = false

        fun withListener(listener: ConsentFormListener) = apply { this.listener = listener }

        fun withPersonalizedAdsOption() = apply { personalized = true }

        fun withNonPersonalizedAdsOption() = apply { nonPersonalized = true }

        fun withAdFreeOption() = apply { adFree = true }

        fun build() = ConsentForm(this)
    }
}
