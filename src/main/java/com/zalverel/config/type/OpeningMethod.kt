package com.zalverel.config.type

enum class OpeningMethod {
    NATIVE, INTERNAL, EXTERNAL;

    companion object {
        /** Case-insensitive on the name; null when unknown. */
        @JvmStatic
        fun fromString(value: String?): OpeningMethod? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
