package com.zalverel.tools

import com.zalverel.config.AppSettings

// The Piano SDK is not part of this build.
object PianoClient {

    fun isEnabled(): Boolean = AppSettings.instance().pianoAppId.isNotEmpty()
}
