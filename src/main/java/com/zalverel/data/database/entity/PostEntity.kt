/*
 * Cached post row. Converters stores images as one JSON array string of URLs, and the swipe fields
 * are embedded as nullable columns.
 */
package com.zalverel.data.database.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import org.json.JSONArray

@Entity(tableName = "posts")
@TypeConverters(PostEntity.Converters::class)
data class PostEntity(
    @PrimaryKey val postId: Int,
    val title: String,
    val content: String,
    val permalink: String,
    val images: List<Image>,
    @Embedded val swipe: Swipe?
) {
    data class Image(val url: String)

    /** prevPostId is the older neighbour, nextPostId the newer one. */
    data class Swipe(val prevPostId: Int?, val nextPostId: Int?)

    class Converters {
        @TypeConverter
        fun fromImages(images: List<Image>): String = JSONArray(images.map { it.url }).toString()

        @TypeConverter
        fun toImages(json: String): List<Image> {
            val array = JSONArray(json)
            return (0 until array.length()).map { Image(array.getString(it)) }
        }
    }
}
