// Stand-in for the Google consent library, which is not served here.
// No consent server is asked: the answer is the status last chosen in ConsentForm on this device.
package com.google.ads.consent

import android.content.Context

class ConsentInformation private constructor(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE)

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name)!!))
    }

    internal fun setConsentStatus(status: ConsentStatus) = preferences.edit().putString(KEY_STATUS, status.name).apply()

    companion object {
        private const val KEY_STATUS = "consent_status"

        fun getInstance(context: Context) = ConsentInformation(context)
    }
}
