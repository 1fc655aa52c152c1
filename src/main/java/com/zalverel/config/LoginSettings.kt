/*
 * Reads the login section of the config; when enumOf gives null for its type string, login is
 * DISABLED.
 */
package com.zalverel.config

import com.zalverel.config.type.LoginType
import org.json.JSONObject

class LoginSettings private constructor(json: JSONObject) {
    val type = enumOf<LoginType>(json.optString("type")) ?: LoginType.DISABLED

    companion object {
        fun instance() = LoginSettings(ConfigJson.section("login"))
    }
}
