/*
 * One favorite row per post, keyed by postId.
 */
package com.zalverel.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteEntity(@PrimaryKey val postId: Int)
