/*
 * Navigation and rating-prompt switches from the config section; each absent key reads as false.
 * Each instance() call rereads the config.
 */
package com.zalverel.config

import org.json.JSONObject

class Config private constructor(json: JSONObject) {
    val hamburgerNavigationEnabled = json.optBoolean("hamburgerNavigationEnabled")
    val tabbedNavigationEnabled = json.optBoolean("tabbedNavigationEnabled")
    val horizontalNavigationEnabled = json.optBoolean("horizontalNavigationEnabled")
    val ratingPromptShow = json.optBoolean("ratingPromptShow")

    companion object {
        fun instance() = Config(ConfigJson.section("config"))
    }
}
