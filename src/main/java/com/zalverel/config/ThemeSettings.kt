/*
 * Theme values from the theme section, all delegated to ThemeValues.
 */
package com.zalverel.config

import com.zalverel.config.base.IThemeSettings
import org.json.JSONObject

class ThemeSettings private constructor(json: JSONObject) : IThemeSettings by ThemeValues(json) {
    companion object {
        fun instance() = ThemeSettings(ConfigJson.section("theme"))
    }
}
