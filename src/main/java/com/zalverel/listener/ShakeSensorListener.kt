package com.zalverel.listener

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication

/**
 * Demo mode: asks for the address of the site to show and stores it as the root URL.
 */
class ShakeSensorListener private constructor() {

    fun showDialog(activity: Activity?) {
        val host = activity ?: BaseApplication.currentActivity ?: return
        val urlInput = EditText(host)
        urlInput.setHint(R.string.demo_url_hint)
        AlertDialog.Builder(host)
            .setTitle(R.string.demo_url_title)
            .setView(urlInput)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AppPreferences.setValue(ROOT_URL, urlInput.text.toString().trim())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val ROOT_URL = "root_url"
        private val shakeListener = ShakeSensorListener()

        @JvmStatic
        fun getShakeListener(): ShakeSensorListener = shakeListener
    }
}
