/*
 * Fetches a post from the API and caches it, or reads the cached copy. The insert runs only after
 * a successful fetch, so a failure leaves the cache unchanged.
 */
package com.zalverel.data.datasource

import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.network.ZalverelAPI

class PostDataSource(private val postDao: PostDao, private val api: ZalverelAPI) {

    fun fetchAndStore(postId: Int, categories: String): PostEntity =
        api.getPost(postId, categories).also { postDao.insert(it) }

    fun getStored(postId: Int): PostEntity? = postDao.getById(postId)
}
