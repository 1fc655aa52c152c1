/*
 * How often a post was opened, one row per postId.
 */
package com.zalverel.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "open_counts")
data class OpenCountEntity(@PrimaryKey val postId: Int, val opens: Int)
