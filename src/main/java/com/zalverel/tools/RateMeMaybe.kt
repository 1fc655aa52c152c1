/*
 * Shows a one-time dialog asking the user to rate the app, and opens its store page if they agree.
 */
package com.zalverel.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences

class RateMeMaybe private constructor(private val activity: Activity) {

    companion object {
        private const val SHOWN_KEY = "rate_prompt_shown"

        fun create(activity: Activity): RateMeMaybe = RateMeMaybe(activity)
    }

    fun run() {
        if (AppPreferences.getValue(SHOWN_KEY, false)) return
        // The flag is set before the dialog shows, so the prompt never returns, even if it is
        // dismissed or the app closes first.
        AppPreferences.setValue(SHOWN_KEY, true)

        AlertDialog.Builder(activity)
            .setMessage(R.string.rate_prompt)
            .setPositiveButton(R.string.rate_prompt_yes) { _, _ ->
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            }
            .setNegativeButton(R.string.rate_prompt_no, null)
            .show()
    }
}
