/*
 * Lists post titles in a plain ListView and opens the tapped post in the article screen. Posts
 * come from the Builder, from a fetch of the url argument, and, on a favourites page, from the
 * database after a favourites broadcast. Each source goes through show, which keeps posts and the
 * adapter rows in step, so a row's position indexes posts.
 */
package com.zalverel.ui.endpoint

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.config.type.NavigationType
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.network.ZalverelAPI
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeEndpointFragment : Fragment() {

    /**
     * The Builder sets this before the view exists.
     */
    private var posts: List<PostEntity> = emptyList()
    private lateinit var adapter: ArrayAdapter<String>

    class Builder {
        // The fragment is made up front so setPosts can set its field directly. Those posts are
        // not in the arguments, so a fragment the system recreates starts with an empty list.
        private val fragment = NativeEndpointFragment()
        private val arguments = Bundle()

        fun setPosts(posts: List<PostEntity>) = apply { fragment.posts = posts }

        fun setUrl(url: String) = apply { arguments.putString(URL, url) }

        fun setType(type: NavigationType) = apply { arguments.putString(TYPE, type.name) }

        fun build() = fragment.also { it.arguments = arguments }
    }

    private val favoritesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            show(DatabaseFunctions.getFavorites(context))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, mutableListOf())
        val list = ListView(requireContext())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            ArticleActivity.startActivity(requireContext(), ArticleOptions(posts[position].postId, ""))
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        show(posts)
        if (NavigationType.fromString(requireArguments().getString(TYPE)) == NavigationType.FAVORITES) {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(favoritesReceiver, IntentFilter("updated-favorites_list"))
        }
        // Without a url, the list shows only the posts it was given.
        val url = requireArguments().getString(URL) ?: return
        // This runs on the view's lifecycle, so a fetch still running at onDestroyView is
        // cancelled instead of writing to the old adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    ZalverelAPI().getPosts(url)
                } catch (e: Exception) {
                    // Any fetch failure leaves the current list on screen.
                    null
                }
            }?.let { show(it) }
        }
    }

    override fun onDestroyView() {
        // On a page that is not favourites, the receiver was never registered, and
        // LocalBroadcastManager finds nothing to remove.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favoritesReceiver)
        super.onDestroyView()
    }

    private fun show(posts: List<PostEntity>) {
        this.posts = posts
        adapter.clear()
        adapter.addAll(posts.map { it.title })
    }

    companion object {
        private const val URL = "url"
        private const val TYPE = "type"
    }
}
