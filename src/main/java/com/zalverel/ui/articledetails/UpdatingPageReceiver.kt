package com.zalverel.ui.articledetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import org.koin.androidx.viewmodel.ext.android.getViewModel

// getViewModel gives the fragment's own instance, the one its page renders from.
class UpdatingPageReceiver(private val fragment: ArticleDetailsFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        fragment.getViewModel<ArticleDetailsViewModel>()
            .fetchArticle(fragment.options.postId, fragment.options.categories)
    }
}
