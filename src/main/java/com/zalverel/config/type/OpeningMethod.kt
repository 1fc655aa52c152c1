/*
 * Ways to open content; fromString returns null for unknown names.
 */
package com.zalverel.config.type

import com.zalverel.config.enumOf

enum class OpeningMethod {
    NATIVE, INTERNAL, EXTERNAL;

    companion object {
        fun fromString(value: String?) = enumOf<OpeningMethod>(value)
    }
}
