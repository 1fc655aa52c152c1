/*
 * Colour and device helpers built on safeParseColor, which turns any theme colour string into a
 * colour int with a fallback.
 */
package com.zalverel.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar

object Utils {

    /**
     * Color.parseColor throws on an unknown name or a malformed hex string; any RuntimeException
     * here yields the default instead.
     */
    fun safeParseColor(color: String?, default: Int): Int = try {
        Color.parseColor(color)
    } catch (e: RuntimeException) {
        default
    }

    fun setProgressBarColor(progressBar: ProgressBar) {
        val color = safeParseColor(ThemeUtils.getCurrentTheme(null).headerColor, Color.GRAY)
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * States are matched in order: checked takes the active colour, and the empty state list
     * matches everything else.
     */
    fun selectorForColor(activeColor: String, inactiveColor: String) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(safeParseColor(activeColor, Color.BLACK), safeParseColor(inactiveColor, Color.GRAY))
    )

    /**
     * Example: a smallest width of 600dp counts as a tablet, while 599dp does not.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
