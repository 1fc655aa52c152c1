/*
 * Shows one article in a web view as a page of the swipe pager, driven by the states it collects
 * from ArticleDetailsViewModel. Loading, error and link states only toggle the progress layout,
 * the progress bars and the error view. A loaded post is cached in the activity-wide
 * ArticleViewModel and rendered as HTML with a text-size style and a JavaScript bridge. The post
 * is then tracked and used to extend the swipe list at its edges. Fetches start from onStart when
 * visible, from setUserVisibleHint when the page is shown, and from the error retry action. Theme
 * colours are applied at creation and again on each theme change.
 */
package com.zalverel.ui.articledetails

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.LoadingErrorHandler
import com.zalverel.ui.article.ArticleViewModel
import com.zalverel.ui.global.views.ConfigurableFragment
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.Utils
import com.zalverel.webview.interfaces.ArticleJavascriptInterface

import kotlinx.android.synthetic.main.fragment_article.*
import kotlinx.coroutines.flow.collect

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleDetailsFragment(): ConfigurableFragment<ArticleDetailsOptions>(R.layout.fragment_article), ArticleWebView.WebViewListenerAdapter {
    private val viewModel: ArticleDetailsViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the activity, so every article page works on the same
     * swipe list and post cache.
     */
    private val articleViewModel: ArticleViewModel by sharedViewModel()
    private lateinit var loadingError: LoadingErrorHandler
    /**
     * Registered in onFragmentCreated and unregistered in onDestroy.
     */
    private val updatingPageReceiver: BroadcastReceiver = UpdatingPageReceiver(this)

    override fun onFragmentCreated(theme: IThemeSettings) {
        // States are collected only while the lifecycle is at least CREATED, and each one goes to
        // render.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect { render(it) }
        }

        setupBackgroundTheme(theme)

        // WebSettings.forceDark exists only from API 29, and onThemeChanged repeats this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = ThemeUtils.getCurrentWebViewTheme(resources
                    .configuration)
        }
        Utils.setProgressBarColor(linkProgressBar)
        Utils.setProgressBarColor(progressBar)

        loadingError = LoadingErrorHandler()
        loadingError.setView(errorLayout, theme)
        // Retry refetches with the same options that the page was created with.
        loadingError.setAction {
            viewModel.fetchArticle(options.postId, options.categories)
        }

        // use LocalBroadcastManager to listen sign-in and sign-out actions
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(updatingPageReceiver, IntentFilter("updated-auth-state"))
    }

    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
        setupBackgroundTheme(theme)
        loadingError.updateTheme(theme)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = ThemeUtils.getCurrentWebViewTheme(configuration)
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a page that is already visible fetches here; pages made off-screen fetch when
        // setUserVisibleHint(true) arrives.
        if (isVisible) {
            viewModel.fetchArticle(options.postId, options.categories)
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // webView is reached with a safe call because the synthetic lookup yields null once the
        // view is gone.
        webView?.destroy()
        LocalBroadcastManager.getInstance(BaseApplication.context).unregisterReceiver(updatingPageReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        webView?.destroy()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            viewModel.fetchArticle(options.postId, options.categories)
        }
    }

    private fun render(state: ArticleDetailsState) {
        when (state) {
            is ArticleDetailsState.Loading -> renderLoading()
            is ArticleDetailsState.ArticleLoadFinished -> renderArticleLoadFinished()
            is ArticleDetailsState.ArticleLoadError -> renderArticleLoadError()
            is ArticleDetailsState.PostLoadedSuccessful -> renderArticleLoadFinished(state.post)
            is ArticleDetailsState.LinkLoadStarted -> renderLinkLoadStarted()
            is ArticleDetailsState.LinkLoadFinished -> renderLinkLoadFinished()
        }
    }

    private fun renderLoading() {
        progressLayout.visibility = View.VISIBLE
    }

    /**
     * When the error view is showing, it is only hidden. Otherwise the progress layout fades over
     * 1000 ms and is set GONE when the fade ends, with a safe call in case the view is gone by
     * then.
     */
    private fun renderArticleLoadFinished() {
        if (loadingError.isVisible) {
            loadingError.hide()
        } else {
            progressBar.visibility = View.GONE
            progressLayout.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(object : AnimatorListenerAdapter() {
                      override fun onAnimationEnd(animation: Animator) {
                          progressLayout?.visibility = View.GONE
                      }
                  })
        }
    }

    /**
     * Both progress indicators are cleared so only the error view remains.
     */
    private fun renderArticleLoadError() {
        progressLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        loadingError.show()
    }

    /**
     * The post is cached before loading so that getPostEntityById can find it. The swipe list is
     * extended last, after loading and tracking.
     */
    private fun renderArticleLoadFinished(post: PostEntity) {
        articleViewModel.addPostToLoaded(post)
        loadArticleOnWebView(post)

        if (DatabaseFunctions.isPostInFavorites(post.postId)) {
            EventsTracker.getTracker().trackFavorites("clicked", post)
        }

        // Opens are tracked and counted only for the page the user sees, not for neighbours built
        // in advance.
        if (userVisibleHint) {
            EventsTracker.getTracker().trackPostOpen(post)
            CommonFunctions.addPostsPerSession()
            DatabaseFunctions.addPostOpenCount(post)
        }
        articleViewModel.addNextLastArticles(post)
    }

    private fun renderLinkLoadStarted() {
        progressBar.visibility = View.VISIBLE
    }

    private fun renderLinkLoadFinished() {
        progressBar.visibility = View.GONE
    }

    private fun loadArticleOnWebView(post: PostEntity) {
        // Takes the first image's url, or null when the list is empty or featured images are
        // turned off.
        val picture = if (PostSettings.instance().showFeaturedImages) {
            post.images.firstOrNull()?.url
        } else {
            null
        }

        // initWebView receives the view model's listener and the picture before any content is
        // loaded.
        webView.initWebView(requireActivity(),viewModel.webViewListener, picture)
        val postContent = injectTextSizeCSS(post.content)
        // Added before the load: a page only sees the interfaces present when it starts loading.
        webView.addJavascriptInterface(
            ArticleJavascriptInterface(activity, post.images, webView),
            "jsInterface"
        )
        // The permalink is the base URL, so relative links and images in the content resolve
        // against the article's address.
        webView.loadDataWithBaseURL(
            post.permalink,
            postContent,
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * Each background gets the theme colour, and Color.BLACK is used when safeParseColor cannot
     * read it.
     */
    private fun setupBackgroundTheme(theme: IThemeSettings) {
        webView.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        topAdBanner.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        bottomAdBanner.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        linearLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        contentView.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        progressLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor,
            Color.BLACK))
    }

    companion object {
        @JvmStatic
        fun newInstance(options: ArticleDetailsOptions): ArticleDetailsFragment {
            return ArticleDetailsFragment().apply {
                // Options are set on the instance right after the no-argument constructor runs.
                this.options = options
            }
        }

        // Appends a font-size style for the chosen text size to the part before </head>
        private fun injectTextSizeCSS(htmlContent: String) : String {
            // For "<html><head>..</head><body>x</body>", the split gives ["<html><head>..",
            // "<body>x</body>"].
            val splittedHtmlContent = htmlContent.split(Regex("</head>")).toTypedArray()
            var settings = "<style>"

            // Uses R.id.normal_size when no preference is stored. Any other id leaves an empty
            // "<style></style>".
            when (AppPreferences.getValue("article_text_size", R.id.normal_size)) {
                R.id.large_size -> {
                    settings = "<style>body.mb_body { font-size: 24px; }"
                }
                R.id.medium_size -> {
                    settings = "<style>body.mb_body { font-size: 18px; }"
                }
                R.id.normal_size -> {
                    settings = "<style>body.mb_body { font-size: 16px; }"
                }
            }
            settings += "</style>"


            // Placing the style at the end of the head puts it after the page's own head styles.
            splittedHtmlContent[0] = splittedHtmlContent[0] + settings

            // Rejoins the first two parts around the removed "</head>".
            return splittedHtmlContent[0] + "</head>" + splittedHtmlContent[1]
        }
    }
}
