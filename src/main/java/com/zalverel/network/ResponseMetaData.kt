package com.zalverel.network

/** What the site says a URL of its own is: type "category", "post", "page" or another word. */
data class ResponseMetaData(val type: String?, val title: String, val ID: Int)
