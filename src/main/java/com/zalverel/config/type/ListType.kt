/*
 * Post display modes; PostSettings falls back to NATIVE.
 */
package com.zalverel.config.type

enum class ListType { WEB, NATIVE }
