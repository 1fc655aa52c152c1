/*
 * Bottom tab kinds; an unknown config name leaves a tab's type null.
 */
package com.zalverel.config.type

enum class TabType { LINK, SECTIONS, FAVORITES, HOMESCREEN, LIST, SETTINGS }
