package com.zalverel.tools.ads.interstitial

// The ad network is not part of this build, so no interstitial ad is ever loaded.
class InterstitialAdsController private constructor() {

    fun destroyInterstitial() {
        if (instance === this) {
            instance = null
        }
    }

    companion object {
        private var instance: InterstitialAdsController? = null

        fun getInstance(): InterstitialAdsController =
            instance ?: InterstitialAdsController().also { instance = it }
    }
}
