package com.zalverel

import SiteServer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalverel.application.AppPreferences
import com.android.billingclient.api.BillingClient
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the site stand-in and points the root URL setting at it, as the start command does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var site: SiteServer
    private val shipped = File("../src/main/assets/config.json")
    private val servedConfig = File.createTempFile("config", ".json")
    val root get() = "http://127.0.0.1:${site.port()}/"

    @Before
    fun startSite() {
        shipped.copyTo(servedConfig, true)
        site = SiteServer.start(0, File("../stubs/site/site.json").toPath(), servedConfig.toPath())
        AppPreferences.setValue("root_url", root)
    }

    @After
    fun stopAll() {
        site.stop()
        stopKoin()
        BillingClient.setTestPurchases(emptyList())
        // Screens of earlier tests are never destroyed: a new broadcast manager leaves their receivers behind.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The site serves the shipped config as changed by edit (ConfigLoadingTask stores it for the next start). */
    fun serveConfig(edit: JSONObject.() -> Unit): String {
        val json = JSONObject(shipped.readText()).apply(edit).toString()
        servedConfig.writeText(json)
        return json
    }

    /** The app's stored config, as after a config loading; the site serves the same. */
    fun config(edit: JSONObject.() -> Unit) = AppPreferences.setValue("config", serveConfig(edit))

    fun JSONObject.set(section: String, key: String, value: Any) {
        getJSONObject(section).put(key, value)
    }

    /** Counts the local broadcasts of an action from now on, after idling the main looper. */
    fun count(action: String): () -> Int {
        var n = 0
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { n++ }
        }, IntentFilter(action))
        return { idle(); n }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, for work on other threads. */
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
