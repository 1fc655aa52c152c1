/*
 * Shows a swipeable pager of articles that opens on the post given in the options and grows as the
 * view model emits more post ids. After creation, onActivityCreated attaches a lazily built
 * adapter, asks the view model for the main article, and collects its state flow into render,
 * which feeds id lists to the adapter. setupView keeps a current post id that follows the selected
 * page, and the toolbar's share, favorite and comment actions all act on that id. The menu item
 * fields are lateinit and are only filled in onCreateOptionsMenu, so favorite updates check that
 * the menu exists first.
 */
package com.zalverel.ui.article

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.activity.DiscussCommentsActivity
import com.zalverel.activity.FacebookCommentsActivity
import com.zalverel.android.eyewitnessnewsbahamas.databinding.ActivityArticleBinding
import com.zalverel.application.AppPreferences
import com.zalverel.config.CommentsSettings
import com.zalverel.config.Config
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.CommentsSystem
import com.zalverel.config.type.NavigationType
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.RateMeMaybe
import com.zalverel.ui.global.extensions.changeFavoriteState
import com.zalverel.ui.global.extensions.disableUserInput
import com.zalverel.ui.global.extensions.reduceDragSensitivity
import com.zalverel.ui.global.extensions.setupActionBarView
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ShareUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils

import kotlinx.coroutines.flow.collect

import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleActivity : ConfigurableActivity<ArticleOptions, ActivityArticleBinding>() {

    private lateinit var shareMenuItem: MenuItem
    private lateinit var favoriteMenuItem: MenuItem
    private lateinit var commentsMenuItem: MenuItem

    /**
     * Built on first use, which is in onActivityCreated, so the options and their categories are
     * available by then.
     */
    private val adapter by lazy {
        ArticlePagerAdapter(options.categories, supportFragmentManager, lifecycle)
    }

    private val viewModel: ArticleViewModel by viewModel()

    companion object {

        @JvmStatic
        fun newIntent(context: Context, options: ArticleOptions): Intent {
            val intent = Intent(context, ArticleActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            return intent
        }

        @JvmStatic
        fun startActivity(context: Context, options: ArticleOptions) {
            val intent = Intent(context, ArticleActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before the base onCreate runs, because the later setup steps
        // here read binding.
        binding = ActivityArticleBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        binding.viewPager.adapter = adapter
        // Keeps one page on each side of the visible one alive, so a neighbouring article is ready
        // before the user swipes to it.
        binding.viewPager.offscreenPageLimit = 1
        // An unparseable theme colour falls back to black.
        binding.viewPager.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        drawerLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        // The fetch is requested first, then the state flow is collected for as long as the
        // lifecycle allows, and each emission is handed to render.
        viewModel.fetchMainArticle(options.id, options.categories)
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect {
                render(it)
            }
        }

        setupActionBarView(this, binding.articleToolbar, theme.headerColor)

        if (Config.instance().ratingPromptShow) {
            RateMeMaybe.create(this).run()
        }

        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        setupView()
    }

    /**
     * Reapplies only the colours and the toolbar on a theme change; the adapter and its pages are
     * left as they are.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        binding.viewPager.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        drawerLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        setupActionBarView(this, binding.articleToolbar, theme.headerColor)
    }

    /**
     * Inflate the options menu
     *
     * @param menu the menu in activity
     * @return true, the menu with share post, post to favorites and comment post actions is shown
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_article, menu)
        shareMenuItem = menu.findItem(R.id.action_share)
        favoriteMenuItem = menu.findItem(R.id.action_favorite)
        commentsMenuItem = menu.findItem(R.id.action_comment)

        // With dark action bar text or the dark theme, all three icons are replaced by gray-tinted
        // copies. The favorite icon starts in its off state until changeFavorite sets the real
        // one.
        if (SettingsUtils.isActionBarTextDark() || ThemeUtils.getCurrentTheme(null) is DarkThemeSettings) {
            val filter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
            val shareIcon = resources.getDrawable(R.drawable.ic_share, null)
            shareIcon.colorFilter = filter
            shareMenuItem.icon = shareIcon
            val favoriteIcon = resources.getDrawable(R.drawable.ic_bookmark_off, null)
            favoriteIcon.colorFilter = filter
            favoriteMenuItem.icon = favoriteIcon
            val commentIcon = resources.getDrawable(R.drawable.ic_comments, null)
            commentIcon.colorFilter = filter
            commentsMenuItem.icon = commentIcon
        }

        shareMenuItem.isVisible = resources.getBoolean(R.bool.show_share)
        favoriteMenuItem.isVisible = AppPreferences.getValue("show_favorites", true)
        commentsMenuItem.isVisible = CommentsSettings.instance().system != CommentsSystem.DISABLED
        return true
    }

    /**
     * Any item that reaches this method finishes the activity with a slide-back animation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loading and StartLoading both map to the same empty handler, so only the two swipe states
     * change the pager.
     */
    internal fun render(state: ArticleState) {
        when (state) {
            is ArticleState.Loading -> renderLoading()
            is ArticleState.StartLoading -> renderLoading()
            is ArticleState.InitSwipe -> renderInitSwipe(state.initList)
            is ArticleState.UpdateSwipe -> renderUpdateSwipe(state.newList)
        }
    }

    private fun renderLoading() {

    }

    /**
     * For example, with initList [12, 7, 30] and options.id 7, indexOfFirst gives 1 and the pager
     * opens on the second page. An id that is not in the list gives -1, which ViewPager2 clamps to
     * the first page.
     */
    private fun renderInitSwipe(initList: List<Int>) {
        adapter.addPostIds(initList)
        val index = initList.indexOfFirst {
            it == options.id
        }
        binding.viewPager.currentItem = index
    }

    /**
     * Later lists only go to the adapter; the data observer in setupView keeps the reader on the
     * same article.
     */
    private fun renderUpdateSwipe(newList: List<Int>) {
        adapter.addPostIds(newList)
    }

    private fun setupView() {
        // Captured by both the page callback and the toolbar listener, so every action uses the
        // article on screen. It holds options.id until a page is selected.
        var currentPostId: Int = options.id

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Maps the new page to its post id and refreshes the favorite icon for it.
                currentPostId = adapter.getPostByPosition(position)
                changeFavorite(currentPostId)
            }
        })
        // Ids inserted before the page being read move it along before the adapter sets its pages'
        // lifecycles (this observer, registered last, hears of the change first), so that page
        // stays resumed. The first fill of the list is left to renderInitSwipe.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // For example, on page 2 with three ids inserted at position 0 and ten items in
                // total, 3 < 10 and 0 <= 2, so the pager jumps to page 5 without animating and the
                // same article stays visible.
                if (itemCount < adapter.itemCount && positionStart <= binding.viewPager.currentItem) {
                    binding.viewPager.setCurrentItem(binding.viewPager.currentItem + itemCount, false)
                }
            }
        })
        binding.viewPager.reduceDragSensitivity()

        // When horizontal navigation is off, swiping is blocked, but the page can still be changed
        // from code.
        if (!Config.instance().horizontalNavigationEnabled) {
            binding.viewPager.disableUserInput()
        }

        binding.articleToolbar.setOnMenuItemClickListener {
            // The post is looked up on every click and may be null. Share and comment are skipped
            // in that case, while favorite works from the id alone.
            val post: PostEntity? = viewModel.getPostEntityById(currentPostId)

            when (it.itemId) {
                R.id.action_share -> {
                    if (post != null) {
                        EventsTracker.getTracker().trackPostShare(post)
                        ShareUtils.sharePost(this, post)
                    }
                }
                R.id.action_favorite -> {
                    // The state read before the change is passed to addFavoritePost. The broadcast
                    // tells other listeners to reload their favorites, and the icon shows the
                    // opposite of the old state.
                    val isFavorite = DatabaseFunctions.isPostInFavorites(currentPostId)
                    DatabaseFunctions.addFavoritePost(currentPostId, isFavorite)
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("updated-favorites_list"))
                    changeFavoriteState(favoriteMenuItem, !isFavorite)
                }
                R.id.action_comment -> {
                    if (post != null) {
                        openComments(post)
                    }
                }
                else -> throw NotImplementedError()
            }

            // Reports the click as handled.
            true
        }
        // Sets the icon for the starting post. If the menu has not been inflated yet, this does
        // nothing.
        changeFavorite(currentPostId)
    }

    private fun changeFavorite(postId: Int) {
        // Both setupView and page changes can run before onCreateOptionsMenu has filled this
        // field, so the icon update is skipped until it exists.
        if (::favoriteMenuItem.isInitialized) {
            val favorite = DatabaseFunctions.isPostInFavorites(postId)
            changeFavoriteState(favoriteMenuItem, favorite)
        }
    }

    /**
     * Checks used commenting system and gets activity
     * with discussion according to settings. In case comments are disabled,
     * this event will be ignored
     */
    private fun openComments(post: PostEntity) {
        // WordPress opens a web view on the comments URL with the post id appended. Facebook is
        // given the post's permalink, and Disqus gets a URL built from the post id.
        when (CommentsSettings.instance().system) {
            CommentsSystem.WORDPRESS -> {
                WebActivity.startActivity(
                    this, WebOptions(
                        title = getString(R.string.title_comments),
                        endpoint = SettingsUtils.getCommentsUrl() + post.postId,
                        type = NavigationType.COMMENTS.toString()
                    )
                )
            }
            CommentsSystem.FACEBOOK -> {
                val intent = Intent(this, FacebookCommentsActivity::class.java)
                intent.putExtra(FacebookCommentsActivity.EXTRA_URL, post.permalink)
                startActivity(intent)
            }
            CommentsSystem.DISQUS -> {
                val intent = Intent(this, DiscussCommentsActivity::class.java)
                intent.putExtra(DiscussCommentsActivity.EXTRA_URL, SettingsUtils.getDisqusUrl(post.postId))
                startActivity(intent)
            }
            CommentsSystem.DISABLED -> return
            else -> return
        }
    }

}
