/*
 * Ad options from the config's ads section. An unknown or missing platform falls back to NONE, and
 * an unknown or missing position falls back to BOTTOM. privacyPolicyUrl resolves against the root
 * URL. A missing flag reads as false, and a missing appId as empty.
 */
package com.zalverel.config

import com.zalverel.config.type.AdPlatform
import com.zalverel.config.type.AdPosition
import org.json.JSONObject

class AdSettings private constructor(json: JSONObject) {
    val platform = enumOf<AdPlatform>(json.optString("platform")) ?: AdPlatform.NONE
    val bannerPosition = enumOf<AdPosition>(json.optString("bannerPosition")) ?: AdPosition.BOTTOM
    val privacyPolicyUrl = ConfigJson.url(json.optString("privacyPolicyUrl"))
    val appId: String = json.optString("appId")
    val isTabletBannerAdShow = json.optBoolean("isTabletBannerAdShow")
    val isPhoneBannerAdShow = json.optBoolean("isPhoneBannerAdShow")

    companion object {
        fun instance() = AdSettings(ConfigJson.section("ads"))
    }
}
