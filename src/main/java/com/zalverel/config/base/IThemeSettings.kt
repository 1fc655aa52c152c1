/*
 * Theme values shared by the theme and dark theme settings, all strings.
 */
package com.zalverel.config.base

interface IThemeSettings {
    val backgroundColor: String
    val headerColor: String
    val headerTextColor: String
    val tabColor: String
    val tabIconActiveColor: String
    val tabIconInactiveColor: String
    val logo: String
}
