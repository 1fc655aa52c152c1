package com.zalverel.ui.articledetails

import androidx.lifecycle.viewModelScope
import com.zalverel.data.repository.PostRepository
import com.zalverel.ui.BaseViewModel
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

    fun fetchArticle(postId: Int, categories: String) {
        emitState(ArticleDetailsState.Loading)

        viewModelScope.launch {
            val post = repo.getPost(postId, categories)
            emitState(
                if (post != null) ArticleDetailsState.PostLoadedSuccessful(post)
                else ArticleDetailsState.ArticleLoadError
            )
        }
    }
}
