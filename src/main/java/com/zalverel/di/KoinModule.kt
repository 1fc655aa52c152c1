/*
 * Declares Koin modules that chain the post data stack: the API client and the database DAO feed
 * one data source, which feeds one repository that both view models share.
 */
package com.zalverel.di

import android.content.Context
import com.zalverel.data.database.AppDatabase
import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.datasource.PostDataSource
import com.zalverel.data.repository.PostRepository
import com.zalverel.network.ZalverelAPI
import com.zalverel.ui.article.ArticleViewModel
import com.zalverel.ui.articledetails.ArticleDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val apiModule = module {
    single { ZalverelAPI() }
}

val databaseModule = module {
    // Resolving get<Context>() fails unless a Context definition is present in the started Koin
    // graph.
    single { AppDatabase.getInstance(get<Context>()) }
    single { get<AppDatabase>().postDao }
}

val dataSourceModule = module {
    single { PostDataSource(get<PostDao>(), get<ZalverelAPI>()) }
}

val repositoryModule = module {
    single { PostRepository(get<PostDataSource>()) }
}

val viewModelModule = module {
    // Unlike the single definitions above, viewModel definitions are scoped to each view model
    // owner rather than shared app-wide.
    viewModel { ArticleViewModel(get<PostRepository>()) }
    viewModel { ArticleDetailsViewModel(get<PostRepository>()) }
}
