/*
 * Drives an error panel with a retry button. setView attaches the panel and wires the button,
 * setAction supplies what retry runs, and show and hide toggle visibility. setView must come
 * before every other member except setAction, since the others read the lateinit view.
 */
package com.zalverel.tools

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.config.base.IThemeSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.Utils

class LoadingErrorHandler {
    private lateinit var view: View
    private var action: (() -> Unit)? = null

    val isVisible: Boolean
        get() = view.visibility == View.VISIBLE

    fun setView(view: View, theme: IThemeSettings) {
        this.view = view
        // The listener reads action at tap time, so an action set later still runs; with no action
        // set, a tap does nothing.
        view.findViewById<Button>(R.id.retryButton).setOnClickListener { action?.invoke() }
        updateTheme(theme)
    }

    fun setAction(action: () -> Unit) {
        this.action = action
    }

    fun updateTheme(theme: IThemeSettings) {
        view.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.WHITE))
        val textColor = if (SettingsUtils.isColorDark(theme.backgroundColor)) Color.WHITE else Color.BLACK
        view.findViewById<TextView>(R.id.errorText).setTextColor(textColor)
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }
}
