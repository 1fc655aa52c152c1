/*
 * App options from the config's app section; absent keys read as false or empty.
 */
package com.zalverel.config

import org.json.JSONObject

class AppSettings private constructor(json: JSONObject) {
    val displayCartIcon = json.optBoolean("displayCartIcon")
    val pianoAppId: String = json.optString("pianoAppId")

    companion object {
        fun instance() = AppSettings(ConfigJson.section("app"))
    }
}
