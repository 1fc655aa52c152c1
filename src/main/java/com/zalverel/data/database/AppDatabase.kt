/*
 * Room database for cached posts, favorites and open counts, reached through one shared instance.
 * getInstance is synchronized, so concurrent first calls build a single database. Calling it with
 * a different application context rebuilds the instance over the same posts.db file. Main-thread
 * queries are allowed, so callers may query without switching threads.
 */
package com.zalverel.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.database.entity.FavoriteEntity
import com.zalverel.data.database.entity.OpenCountEntity
import com.zalverel.data.database.entity.PostEntity

@Database(entities = [PostEntity::class, FavoriteEntity::class, OpenCountEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract val postDao: PostDao

    companion object {
        private var instance: AppDatabase? = null
        private var builtWith: Context? = null

        // One database per application context (a new application gets its own).
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val appContext = context.applicationContext
            if (instance == null || builtWith !== appContext) {
                instance = Room.databaseBuilder(appContext, AppDatabase::class.java, "posts.db")
                    .allowMainThreadQueries()
                    .build()
                builtWith = appContext
            }
            return instance!!
        }
    }
}
