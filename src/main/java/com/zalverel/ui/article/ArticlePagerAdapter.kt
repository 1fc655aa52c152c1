package com.zalverel.ui.article

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalverel.ui.articledetails.ArticleDetailsFragment
import com.zalverel.ui.articledetails.ArticleDetailsOptions

// Item ids are the post ids, so a page keeps its fragment when ids are inserted before it.
class ArticlePagerAdapter(
    private val categories: String,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    private val postIds = mutableListOf<Int>()

    // ids is the whole swipe list; when it holds the known ids in one run, only what was added
    // around that run is announced, so the current page stays put.
    fun addPostIds(ids: List<Int>) {
        val oldSize = postIds.size
        val front = if (oldSize == 0) 0 else ids.indexOf(postIds.first())
        val grown = front >= 0 && front + oldSize <= ids.size &&
                ids.subList(front, front + oldSize) == postIds
        postIds.clear()
        postIds.addAll(ids)

        if (!grown) {
            notifyDataSetChanged()
            return
        }
        if (front > 0) notifyItemRangeInserted(0, front)
        val end = ids.size - front - oldSize
        if (end > 0) notifyItemRangeInserted(front + oldSize, end)
    }

    fun getPostByPosition(position: Int): Int = postIds[position]

    override fun getItemCount(): Int = postIds.size

    override fun getItemId(position: Int): Long = postIds[position].toLong()

    override fun containsItem(itemId: Long): Boolean = postIds.any { it.toLong() == itemId }

    override fun createFragment(position: Int): Fragment =
        ArticleDetailsFragment.newInstance(ArticleDetailsOptions(postIds[position], categories))
}
