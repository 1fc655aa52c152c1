/*
 * Comments system from the comments section; an unknown or missing name means DISABLED.
 */
package com.zalverel.config

import com.zalverel.config.type.CommentsSystem
import org.json.JSONObject

class CommentsSettings private constructor(json: JSONObject) {
    val system = enumOf<CommentsSystem>(json.optString("system")) ?: CommentsSystem.DISABLED

    companion object {
        fun instance() = CommentsSettings(ConfigJson.section("comments"))
    }
}
