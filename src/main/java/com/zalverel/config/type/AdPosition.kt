/*
 * Banner positions from config; AdSettings falls back to BOTTOM.
 */
package com.zalverel.config.type

enum class AdPosition { BOTTOM, TOP }
