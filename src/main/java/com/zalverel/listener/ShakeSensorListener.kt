/*
 * Asks for a root URL in a dialog and stores the trimmed entry as root_url, which AppResources
 * then prefers to the built-in value. The dialog uses the given activity or else the current one;
 * with neither, nothing happens. getShakeListener always returns the same instance.
 */
package com.zalverel.listener

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication

class ShakeSensorListener private constructor() {

    fun showDialog(activity: Activity?) {
        val host = activity ?: BaseApplication.currentActivity ?: return
        val urlInput = EditText(host)
        urlInput.setHint(R.string.demo_url_hint)
        AlertDialog.Builder(host)
            .setTitle(R.string.demo_url_title)
            .setView(urlInput)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AppPreferences.setValue("root_url", urlInput.text.toString().trim())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private val shakeListener = ShakeSensorListener()

        fun getShakeListener(): ShakeSensorListener = shakeListener
    }
}
