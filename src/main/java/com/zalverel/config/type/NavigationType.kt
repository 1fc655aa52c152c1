package com.zalverel.config.type

enum class NavigationType {
    LINK, CATEGORY, COMMENTS, FAVORITES;

    companion object {
        /** Case-insensitive on the name; LINK when unknown. */
        @JvmStatic
        fun fromString(value: String?): NavigationType =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: LINK
    }
}
