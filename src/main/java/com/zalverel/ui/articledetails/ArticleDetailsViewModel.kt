package com.zalverel.ui.articledetails

import androidx.lifecycle.viewModelScope
import com.zalverel.data.repository.PostRepository
import com.zalverel.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArticleDetailsViewModel(
    private val repo: PostRepository
) : BaseViewModel<ArticleDetailsState>(ArticleDetailsState.Loading) {

    val webViewListener: ArticleWebView.WebViewListenerAdapter =
        object : ArticleWebView.WebViewListenerAdapter {
            override fun onArticleLoadFinished() = emitState(ArticleDetailsState.ArticleLoadFinished)
            override fun onArticleLoadError() = emitState(ArticleDetailsState.ArticleLoadError)
            override fun onLinkLoadStarted() = emitState(ArticleDetailsState.LinkLoadStarted)
            override fun onLinkLoadFinished() = emitState(ArticleDetailsState.LinkLoadFinished)
        }

    private var fetching: Job? = null

    fun fetchArticle(postId: Int, categories: String) {
        // A page that starts and resumes at once asks twice: one fetch answers both.
        if (fetching?.isActive == true) return
        // Dispatchers.Main: the result never renders inside onStart, while the pager's fragment
        // transaction runs (its adapter can't commit then).
        fetching = viewModelScope.launch(Dispatchers.Main) {
            val post = repo.getPost(postId, categories)
            emitState(
                if (post != null) ArticleDetailsState.PostLoadedSuccessful(post)
                else ArticleDetailsState.ArticleLoadError
            )
        }
    }
}
