/*
 * Navigation item kinds; fromString maps unknown or null names to LINK.
 */
package com.zalverel.config.type

import com.zalverel.config.enumOf

enum class NavigationType {
    LINK, CATEGORY, COMMENTS, FAVORITES;

    companion object {
        fun fromString(value: String?) = enumOf<NavigationType>(value) ?: LINK
    }
}
