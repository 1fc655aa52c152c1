/*
 * HTTP client for posts, config and URL lookups, with paths built on the current root URL. get
 * uses 15-second connect and read timeouts and throws IOException for any status other than 200.
 * It disconnects in every case. Responses are parsed with org.json, which throws JSONException on
 * malformed or incomplete data.
 */
package com.zalverel.network

import com.zalverel.data.database.entity.PostEntity
import com.zalverel.utils.SettingsUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// The site's JSON API under the root URL. Every call blocks.
class ZalverelAPI {

    fun getPost(postId: Int, categories: String): PostEntity =
        toPost(JSONObject(get(api("api/post?id=$postId&categories=" + encode(categories)))))

    /**
     * Fetches the given full URL rather than a root-relative path and expects a JSON array of
     * posts.
     */
    fun getPosts(url: String): List<PostEntity> {
        val array = JSONArray(get(url))
        return (0 until array.length()).map { toPost(array.getJSONObject(it)) }
    }

    // Checked to be JSON before it is stored.
    fun getConfig(): String = JSONObject(get(api("api/config"))).toString()

    /**
     * Looks up page metadata for a URL; a JSON null type stays null. On a network or parse error
     * it retries once when retry is true and attempt is 0. Example: attempt 0 fails, attempt 1
     * fails, then type null, empty title and ID 0 come back.
     */
    fun getPostFromUrlRetrofit(url: String, retry: Boolean, attempt: Int): ResponseMetaData {
        return try {
            val json = JSONObject(get(api("api/url?url=" + encode(url))))
            ResponseMetaData(
                if (json.isNull("type")) null else json.getString("type"),
                json.optString("title"),
                json.optInt("ID")
            )
        } catch (e: IOException) {
            retryOrEmpty(url, retry, attempt)
        } catch (e: JSONException) {
            retryOrEmpty(url, retry, attempt)
        }
    }

    private fun retryOrEmpty(url: String, retry: Boolean, attempt: Int): ResponseMetaData =
        if (retry && attempt < 1) getPostFromUrlRetrofit(url, retry, attempt + 1) else ResponseMetaData(null, "", 0)

    private fun api(path: String) = SettingsUtils.getRootUrl() + path

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * id, title, content and permalink are required and throw JSONException when missing. Missing
     * images give an empty list, and a missing swipe object gives null.
     */
    private fun toPost(json: JSONObject): PostEntity {
        val images = json.optJSONArray("images") ?: JSONArray()
        val swipe = json.optJSONObject("swipe")
        return PostEntity(
            json.getInt("id"),
            json.getString("title"),
            json.getString("content"),
            json.getString("permalink"),
            (0 until images.length()).map { PostEntity.Image(images.getJSONObject(it).getString("url")) },
            swipe?.let { PostEntity.Swipe(it.intOrNull("prevPostId"), it.intOrNull("nextPostId")) }
        )
    }

    private fun JSONObject.intOrNull(key: String): Int? = if (isNull(key)) null else getInt(key)

    companion object {
        private const val TIMEOUT_MS = 15000
    }
}
