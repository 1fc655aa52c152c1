/*
 * Room queries for cached posts, favorites and per-post open counts. Every insert replaces any row
 * with the same postId, so storing a post again overwrites it and adding a favorite twice keeps
 * one row.
 */
package com.zalverel.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalverel.data.database.entity.FavoriteEntity
import com.zalverel.data.database.entity.OpenCountEntity
import com.zalverel.data.database.entity.PostEntity

@Dao
interface PostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(post: PostEntity)

    /**
     * Returns null when the post was never cached.
     */
    @Query("SELECT * FROM posts WHERE postId = :postId")
    fun getById(postId: Int): PostEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE postId = :postId)")
    fun isFavorite(postId: Int): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addFavorite(favorite: FavoriteEntity)

    @Query("DELETE FROM favorites WHERE postId = :postId")
    fun removeFavorite(postId: Int)

    @Query("SELECT postId FROM favorites")
    fun getFavoriteIds(): List<Int>

    /**
     * Only favorites whose post is cached appear; the inner join drops favorite ids with no stored
     * post.
     */
    @Query("SELECT posts.* FROM posts INNER JOIN favorites ON posts.postId = favorites.postId")
    fun getFavoritePosts(): List<PostEntity>

    /**
     * Null means the post has no open-count row yet.
     */
    @Query("SELECT opens FROM open_counts WHERE postId = :postId")
    fun getOpenCount(postId: Int): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setOpenCount(openCount: OpenCountEntity)
}
