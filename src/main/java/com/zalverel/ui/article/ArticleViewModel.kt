/*
 * Keeps the ordered list of post ids behind the article swipe pager, plus a cache of posts already
 * loaded. fetchMainArticle resets that list from one post fetched from the repository and its
 * swipe neighbours. Each later call to addNextLastArticles grows the list at whichever end the
 * loaded post sits. Every change is emitted as a state that carries the postsIds list itself.
 */
package com.zalverel.ui.article

import androidx.lifecycle.viewModelScope
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.data.repository.PostRepository
import com.zalverel.ui.BaseViewModel
import kotlinx.coroutines.launch

class ArticleViewModel(
    internal val repo: PostRepository
) : BaseViewModel<ArticleState>(ArticleState.Loading) {
    /**
     * Cache read by getPostEntityById; addPostToLoaded keeps at most one entry per postId.
     */
    private val loadedPosts = mutableListOf<PostEntity>()
    internal val postsIds = mutableListOf<Int>()

    fun fetchMainArticle(postId: Int, categories: String) {
        emitState(ArticleState.Loading)

        viewModelScope.launch {
            fetchMainArticleCoroutine(postId, categories)
        }
    }

    /**
     * Starts the swipe list as [next, id, prev], leaving out the neighbours that are not known.
     */
    suspend fun fetchMainArticleCoroutine(postId: Int, categories: String) {
        // If the repository returns null, the list becomes just [postId] and nothing is cached.
        val post = repo.getPost(postId, categories)
        postsIds.clear()
        post?.let { addPostToLoaded(it) }
        post?.swipe?.nextPostId?.let { postsIds.add(it) }
        postsIds.add(postId)
        post?.swipe?.prevPostId?.let { postsIds.add(it) }
        emitState(ArticleState.InitSwipe(postsIds))
    }

    /**
     * Extends the list only from its edges. For [7, 5, 3], loading post 3 with prevPostId 2 gives
     * [7, 5, 3, 2], and loading post 7 with nextPostId 8 then gives [8, 7, 5, 3, 2]. A middle
     * post, or a neighbour id already listed, changes nothing.
     */
    fun addNextLastArticles(post: PostEntity) {
        var hasChanges = false

        if (post.postId == postsIds.last() && !postsIds.contains(post.swipe?.prevPostId)) {
            post.swipe?.prevPostId?.let {
                postsIds.add(it)
                hasChanges = true
            }
        }

        if (post.postId == postsIds.first() && !postsIds.contains(post.swipe?.nextPostId)) {
            post.swipe?.nextPostId?.let {
                postsIds.add(0, it)
                hasChanges = true
            }
        }

        // One state is emitted even when both ends grew, which happens when the list holds a
        // single id.
        if (hasChanges) emitState(ArticleState.UpdateSwipe(postsIds))
    }

    fun getPostEntityById(postId: Int): PostEntity? {
        return loadedPosts.find { it.postId == postId }
    }

    /**
     * The first copy stored for a postId wins, and later ones are ignored.
     */
    fun addPostToLoaded(post: PostEntity) {
        if (loadedPosts.find{ it.postId == post.postId } == null) {
            loadedPosts.add(post)
        }
    }
}
