package com.zalverel.tools.ads.interstitial

/**
 * The ad network is not part of this build, so no interstitial ad is ever loaded. The controller
 * is one shared instance until it is released.
 */
class InterstitialAdsController private constructor() {

    fun destroyInterstitial() {
        if (instance === this) {
            instance = null
        }
    }

    companion object {
        private var instance: InterstitialAdsController? = null

        @JvmStatic
        fun getInstance(): InterstitialAdsController =
            instance ?: InterstitialAdsController().also { instance = it }
    }
}
