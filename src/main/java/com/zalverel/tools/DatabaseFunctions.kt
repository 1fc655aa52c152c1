/*
 * Wraps the post DAO for favourites and per-post open counts. Each call looks up the database
 * instance, using the application context unless a context is given.
 */
package com.zalverel.tools

import android.content.Context
import com.zalverel.application.BaseApplication
import com.zalverel.data.database.AppDatabase
import com.zalverel.data.database.entity.FavoriteEntity
import com.zalverel.data.database.entity.OpenCountEntity
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.utils.SettingsUtils

object DatabaseFunctions {

    private fun dao(context: Context = BaseApplication.context) = AppDatabase.getInstance(context).postDao

    fun isPostInFavorites(postId: Int): Boolean = dao().isFavorite(postId)

    // isFavorite is the current state: a favourite is removed, any other post added.
    fun addFavoritePost(postId: Int, isFavorite: Boolean) {
        if (isFavorite) dao().removeFavorite(postId) else dao().addFavorite(FavoriteEntity(postId))
    }

    fun getFavorites(context: Context): List<PostEntity> = dao(context).getFavoritePosts()

    /**
     * Builds the root URL plus "favorites?ids=3,7,12", with the ids joined in the order the DAO
     * returns them.
     */
    fun getFavoritesUrl(): String =
        SettingsUtils.getRootUrl() + "favorites?ids=" + dao().getFavoriteIds().joinToString(",")

    fun addPostOpenCount(post: PostEntity) {
        val dao = dao()
        // A post never opened reads null and is stored as 1; a post already opened twice is stored
        // as 3.
        dao.setOpenCount(OpenCountEntity(post.postId, (dao.getOpenCount(post.postId) ?: 0) + 1))
    }
}
