/*
 * Typed get and set helpers over one private preferences file, app_preferences. The file is
 * fetched through the application context on every access, so BaseApplication.onCreate must run
 * first. Writes use apply, which saves in the background.
 */
package com.zalverel.application

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {

    private val preferences: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun getValue(key: String, default: Int): Int = preferences.getInt(key, default)

    fun getValue(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun getValue(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun setValue(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun setValue(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setValue(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
