/*
 * Ad platforms named in config; NONE is the fallback.
 */
package com.zalverel.config.type

enum class AdPlatform { ADMOB, NONE }
