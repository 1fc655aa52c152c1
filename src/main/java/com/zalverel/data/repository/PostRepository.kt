/*
 * Loads a post on the IO dispatcher, preferring the network. On an IO or JSON error it returns the
 * cached copy, or null if none was stored; other exceptions propagate.
 */
package com.zalverel.data.repository

import com.zalverel.data.database.entity.PostEntity
import com.zalverel.data.datasource.PostDataSource
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class PostRepository(private val dataSource: PostDataSource) {

    suspend fun getPost(postId: Int, categories: String): PostEntity? = withContext(Dispatchers.IO) {
        try {
            dataSource.fetchAndStore(postId, categories)
        } catch (e: IOException) {
            dataSource.getStored(postId)
        } catch (e: JSONException) {
            dataSource.getStored(postId)
        }
    }
}
