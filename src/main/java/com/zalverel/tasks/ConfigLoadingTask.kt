/*
 * Fetches the config on a background thread and saves it to preferences once back on the main
 * thread.
 */
package com.zalverel.tasks

import android.os.AsyncTask
import com.zalverel.application.AppPreferences
import com.zalverel.network.ZalverelAPI

class ConfigLoadingTask(listener: Any?) : AsyncTask<Void, Void, String?>() {

    override fun doInBackground(vararg params: Void?): String? = try {
        ZalverelAPI().getConfig()
    } catch (e: Exception) {
        // A failed fetch yields null, which keeps the config saved earlier.
        null
    }

    override fun onPostExecute(result: String?) {
        if (result != null) {
            AppPreferences.setValue("config", result)
        }
    }
}
