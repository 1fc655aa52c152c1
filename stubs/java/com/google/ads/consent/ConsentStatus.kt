// Stand-in for the Google consent library, which is not served here.
package com.google.ads.consent

enum class ConsentStatus { PERSONALIZED, NON_PERSONALIZED, UNKNOWN }
