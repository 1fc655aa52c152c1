/*
 * Chooses the light or dark theme settings, and the matching WebView force-dark setting, from the
 * night-mode bits of a configuration.
 */
package com.zalverel.utils

import android.content.res.Configuration
import android.webkit.WebSettings

import com.zalverel.application.BaseApplication
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.ThemeSettings
import com.zalverel.config.base.IThemeSettings

object ThemeUtils {

    fun getCurrentTheme(configuration: Configuration?): IThemeSettings =
        if (isNight(configuration)) DarkThemeSettings.instance() else ThemeSettings.instance()

    fun getCurrentWebViewTheme(configuration: Configuration): Int =
        if (isNight(configuration)) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF

    private fun isNight(configuration: Configuration?): Boolean {
        // A null configuration falls back to the application's; only UI_MODE_NIGHT_YES counts as
        // night, so both NO and UNDEFINED give the light theme.
        val uiMode = (configuration ?: BaseApplication.context.resources.configuration).uiMode
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
