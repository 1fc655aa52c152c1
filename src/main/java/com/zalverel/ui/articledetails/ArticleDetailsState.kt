/*
 * States of one article page: the outcome of fetching the post, then the web view's article load
 * result and the link loads inside it.
 */
package com.zalverel.ui.articledetails

import com.zalverel.data.database.entity.PostEntity

sealed class ArticleDetailsState {
    object Loading : ArticleDetailsState()
    object ArticleLoadFinished : ArticleDetailsState()
    object ArticleLoadError : ArticleDetailsState()
    class PostLoadedSuccessful(val post: PostEntity) : ArticleDetailsState()
    object LinkLoadStarted : ArticleDetailsState()
    object LinkLoadFinished : ArticleDetailsState()
}
