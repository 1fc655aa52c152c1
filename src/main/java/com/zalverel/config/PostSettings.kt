/*
 * Reads the post section of the config; a missing showFeaturedImages reads as false, and a type
 * for which enumOf gives null becomes NATIVE.
 */
package com.zalverel.config

import com.zalverel.config.type.ListType
import org.json.JSONObject

class PostSettings private constructor(json: JSONObject) {
    val showFeaturedImages = json.optBoolean("showFeaturedImages")
    val type = enumOf<ListType>(json.optString("type")) ?: ListType.NATIVE

    companion object {
        fun instance() = PostSettings(ConfigJson.section("post"))
    }
}
