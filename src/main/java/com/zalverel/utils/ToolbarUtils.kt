/*
 * Applies theme colour strings to toolbars and the status bar. When a string does not parse,
 * backgrounds and the status bar fall back to black and title text falls back to white.
 */
package com.zalverel.utils

import android.app.Activity
import android.graphics.Color

import androidx.appcompat.widget.Toolbar

object ToolbarUtils {

    fun setBackgroundColor(activity: Activity, toolbar: Toolbar, color: String) {
        toolbar.setBackgroundColor(Utils.safeParseColor(color, Color.BLACK))
    }

    fun setTitle(toolbar: Toolbar, title: String, color: String) {
        toolbar.title = title
        toolbar.setTitleTextColor(Utils.safeParseColor(color, Color.WHITE))
    }

    fun changeStatusBarColor(activity: Activity, color: String) {
        activity.window.statusBarColor = Utils.safeParseColor(color, Color.BLACK)
    }
}
