/*
 * States of the article pager: two loading steps and the lists of post ids it pages through.
 */
package com.zalverel.ui.article

sealed class ArticleState {
    object Loading : ArticleState()
    object StartLoading : ArticleState()
    class InitSwipe(val initList: List<Int>) : ArticleState()
    class UpdateSwipe(val newList: List<Int>) : ArticleState()
}
