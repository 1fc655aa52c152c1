package com.zalverel

import SiteServer
import android.os.Looper
import com.zalverel.application.AppPreferences
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** Starts the site stand-in and points the root URL setting at it, as the start command does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var site: SiteServer
    val root get() = "http://127.0.0.1:${site.port()}/"

    @Before
    fun startSite() {
        site = SiteServer.start(0, Paths.get("../stubs/site/site.json"), Paths.get("../src/main/assets/config.json"))
        AppPreferences.setValue("root_url", root)
    }

    @After
    fun stopAll() {
        site.stop()
        stopKoin()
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
