package com.zalverel.tools

import com.zalverel.config.AppSettings

/**
 * Piano sign-in is on when the config names a Piano app id. The Piano SDK is not part of this build.
 */
object PianoClient {

    fun isEnabled(): Boolean = AppSettings.instance().pianoAppId.isNotEmpty()
}
