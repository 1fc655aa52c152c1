/*
 * Reads app resources through the application context. There is one exception: the root_url string
 * comes from the stored root_url preference when that is non-empty. This way a URL saved through
 * ShakeSensorListener's dialog replaces the built-in one, and an empty entry restores it.
 */
package com.zalverel.application

import android.graphics.drawable.Drawable

import androidx.annotation.BoolRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.eyewitnessnewsbahamas.android.R

object AppResources {

    fun getString(@StringRes id: Int): String {
        if (id == R.string.root_url) {
            val stored = AppPreferences.getValue("root_url", "")
            if (stored.isNotEmpty()) return stored
        }
        return BaseApplication.context.getString(id)
    }

    fun getBoolean(@BoolRes id: Int): Boolean = BaseApplication.context.resources.getBoolean(id)

    fun getDrawable(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(BaseApplication.context, id)!!
}
