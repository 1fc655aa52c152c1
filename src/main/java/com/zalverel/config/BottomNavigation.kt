/*
 * Builds the tab tree from the config's bottomNavigation section, rereading the config on each
 * instance() call.
 */
package com.zalverel.config

import com.zalverel.config.type.TabType
import org.json.JSONArray
import org.json.JSONObject

class BottomNavigation private constructor(json: JSONObject) {
    val tabs: List<Tab> = tabs(json.optJSONArray("tabs"))

    data class Tab(
        val enabled: Boolean,
        val type: TabType?,
        val label: String,
        val endpointUrl: String,
        val iconUrl: String,
        val items: List<Tab>
    )

    companion object {
        fun instance() = BottomNavigation(ConfigJson.section("bottomNavigation"))

        // Recurses into each tab's items. A null array gives range 0 until 0, so array!! is
        // reached only when it exists. Tabs default to enabled, an unknown type becomes null, and
        // URLs resolve against the root URL.
        private fun tabs(array: JSONArray?): List<Tab> = (0 until (array?.length() ?: 0)).map {
            val tab = array!!.getJSONObject(it)
            Tab(
                tab.optBoolean("enabled", true),
                enumOf<TabType>(tab.optString("type")),
                tab.optString("label"),
                ConfigJson.url(tab.optString("endpointUrl")),
                ConfigJson.url(tab.optString("iconUrl")),
                tabs(tab.optJSONArray("items"))
            )
        }
    }
}
