package com.zalverel.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar

object Utils {

    /**
     * Gives the default for a null or unparsable colour instead of throwing.
     */
    fun safeParseColor(color: String?, default: Int): Int {
        return try {
            Color.parseColor(color)
        } catch (e: RuntimeException) {
            default
        }
    }

    fun setProgressBarColor(progressBar: ProgressBar) {
        val color = safeParseColor(ThemeUtils.getCurrentTheme(null).headerColor, Color.GRAY)
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * The active colour for checked items, the inactive one for the rest.
     */
    fun selectorForColor(activeColor: String, inactiveColor: String): ColorStateList {
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(safeParseColor(activeColor, Color.BLACK), safeParseColor(inactiveColor, Color.GRAY))
        )
    }

    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
