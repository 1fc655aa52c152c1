/*
 * Page type, title and ID returned for a URL lookup.
 */
package com.zalverel.network

data class ResponseMetaData(val type: String?, val title: String, val ID: Int)
