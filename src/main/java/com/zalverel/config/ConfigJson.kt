/*
 * section parses the stored config preference, or the bundled config.json asset when none is
 * stored. A missing section yields an empty object.
 */
package com.zalverel.config

import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.utils.SettingsUtils
import java.net.URL
import org.json.JSONObject

// Read on every call, so a newly stored config applies at once.
internal object ConfigJson {
    fun section(name: String): JSONObject {
        val stored = AppPreferences.getValue("config", "")
        val text = stored.ifEmpty {
            BaseApplication.context.assets.open("config.json").bufferedReader().use { it.readText() }
        }
        return JSONObject(text).optJSONObject(name) ?: JSONObject()
    }

    /**
     * Resolves relative values against the root URL; absolute values keep their own host, and
     * empty stays empty.
     */
    fun url(value: String): String =
        if (value.isEmpty()) "" else URL(URL(SettingsUtils.getRootUrl()), value).toString()
}

/**
 * Matches enum names ignoring case; null or no match gives null.
 */
internal inline fun <reified E : Enum<E>> enumOf(value: String?): E? =
    enumValues<E>().firstOrNull { it.name.equals(value, ignoreCase = true) }
