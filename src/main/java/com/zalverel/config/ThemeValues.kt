/*
 * Reads the seven theme keys of one section for both theme classes. Absent keys give empty
 * strings, and logo resolves against the root URL unless empty.
 */
package com.zalverel.config

import com.zalverel.config.base.IThemeSettings
import org.json.JSONObject

internal class ThemeValues(json: JSONObject) : IThemeSettings {
    override val backgroundColor: String = json.optString("backgroundColor")
    override val headerColor: String = json.optString("headerColor")
    override val headerTextColor: String = json.optString("headerTextColor")
    override val tabColor: String = json.optString("tabColor")
    override val tabIconActiveColor: String = json.optString("tabIconActiveColor")
    override val tabIconInactiveColor: String = json.optString("tabIconInactiveColor")
    override val logo: String = ConfigJson.url(json.optString("logo"))
}
