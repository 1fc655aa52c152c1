/*
 * Drives ArticleActivity through Robolectric against the site server held in site, checking the
 * swipe list, how pages load, text size, offline copies, sharing, favourites, comments, the rating
 * prompt and closing. open() builds the activity for one post and idles. page() and loaded() then
 * poll until the fragment for that post has a view and its web view has received HTML through
 * loadDataWithBaseURL. Many checks compare the returned load record by identity: the same object
 * means the page was not reloaded. Config and AppPreferences changes made inside a test affect
 * only activities opened after the change.
 */
package com.zalverel.ui.article

import SiteServer
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.AppTest
import com.zalverel.activity.DiscussCommentsActivity
import com.zalverel.activity.FacebookCommentsActivity
import com.zalverel.application.AppPreferences
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.ui.articledetails.ArticleDetailsFragment
import com.zalverel.ui.web.WebOptions
import java.nio.file.Paths
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ArticleActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The categories string is passed through ArticleOptions unchanged, and the default of ""
     * opens a post with no category list.
     */
    private fun open(id: Int, categories: String = "") = Robolectric.buildActivity(ArticleActivity::class.java,
        ArticleActivity.newIntent(app, ArticleOptions(id, categories))).setup().get().also { idle() }

    private fun ArticleActivity.pager() = findViewById<ViewPager2>(R.id.viewPager)
    private fun ArticleActivity.menu() = findViewById<Toolbar>(R.id.articleToolbar).menu
    /**
     * Runs the menu action as if it had been tapped, then idles so its results are visible to the
     * next assertion.
     */
    private fun ArticleActivity.act(id: Int) = menu().performIdentifierAction(id, 0).also { idle() }
    /**
     * Each call removes one started intent from the shadow application's queue.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /** The page's view once its post is in the web view. */
    private fun ArticleActivity.page(id: Int): View {
        var page: View? = null
        waitFor {
            // Every attached fragment must be an ArticleDetailsFragment for the cast to hold; a
            // match whose view is still null keeps the loop polling.
            page = supportFragmentManager.fragments.firstOrNull { (it as ArticleDetailsFragment).options.postId == id }?.view
            page != null
        }
        return page!!
    }

    private fun View.web() = findViewById<WebView>(R.id.webView)
    /**
     * Returns the shadow's load record itself, so later checks can use assertSame or !== to tell
     * whether a reload happened.
     */
    private fun View.loaded() = shadowOf(web()).also { s -> waitFor { s.lastLoadDataWithBaseURL != null } }.lastLoadDataWithBaseURL

    private fun View.finishLoad() {
        // The shadow web view never finishes a page on its own, so the client's onPageFinished is
        // called directly.
        web().webViewClient.onPageFinished(web(), null)
        // Moves the paused main looper's clock forward 2 seconds so that delayed tasks queued
        // after the load finishes get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun opensPostAndGrowsSwipeListAtBothEndsInItsCategories() {
        val activity = open(103, "2,3")
        val pager = activity.pager()
        val adapter = pager.adapter as ArticlePagerAdapter
        // Post 103 in categories "2,3" grows to five posts: two newer posts before it and two
        // older posts after it.
        waitFor { adapter.itemCount == 5 }
        // The list is in descending id order, so 103 sits at index 2 and the pager opens there.
        assertEquals(listOf(106, 104, 103, 102, 101), (0..4).map(adapter::getPostByPosition))
        assertEquals(103, adapter.getPostByPosition(pager.currentItem))
        waitFor { CommonFunctions.getPostsPerSession() > 0 }
        // The sleep and idle give any second count a chance to land before the test checks that
        // exactly one post was counted.
        Thread.sleep(300)
        idle()
        assertEquals(1, CommonFunctions.getPostsPerSession())
        // Only the current post and its direct neighbours have fragments, tagged "f" plus the post
        // id.
        assertEquals(listOf("f102", "f103", "f104"), activity.supportFragmentManager.fragments.map { it.tag }.sortedBy { it })
        // Swiping is off by default and is turned on only by horizontalNavigationEnabled.
        assertFalse(pager.isUserInputEnabled)
        config { set("config", "horizontalNavigationEnabled", true) }
        assertTrue(open(103).pager().isUserInputEnabled)
    }

    @Test
    fun pageBeingReadStaysResumedAndIsLoadedAndCountedOnceWhenIdsAreInsertedBeforeIt() {
        val activity = open(105, "1")
        val adapter = activity.pager().adapter as ArticlePagerAdapter
        val page = activity.page(105)
        waitFor { adapter.itemCount == 2 && CommonFunctions.getPostsPerSession() == 1 }
        val load = page.loaded()
        var paused = false
        // The flag records whether the page being read was ever paused while ids were inserted
        // before it.
        activity.supportFragmentManager.fragments.first { it.view == page }.lifecycle
            .addObserver(LifecycleEventObserver { _, event -> paused = paused || event == Lifecycle.Event.ON_PAUSE })
        // Putting 106 before 105 moves 105 to index 1, so the pager has to follow it to keep the
        // same post on screen.
        activity.render(ArticleState.UpdateSwipe(listOf(106, 105, 102)))
        activity.page(106).loaded()
        Thread.sleep(300)
        idle()
        assertFalse(paused)
        assertEquals(1, activity.pager().currentItem)
        // The same load object shows that the page was neither rebuilt nor reloaded.
        assertSame(load, shadowOf(page.web()).lastLoadDataWithBaseURL)
        assertEquals(1, CommonFunctions.getPostsPerSession())
    }

    @Test
    fun showsPageWithTextSizeStylePictureAndOverlayAndReloadsOnSignIn() {
        AppPreferences.setValue("article_text_size", R.id.large_size)
        val page = open(106).page(106)
        val load = page.loaded()
        assertEquals(root + "2026/12/harbour-reopens/", load.baseUrl)
        // Splitting on the tag and subtracting one counts its occurrences, so the style must be
        // inserted exactly once.
        assertEquals(1, load.data.split("<style>").size - 1)
        // The large_size setting becomes a 24px body rule placed just before the closing head tag.
        assertTrue(load.data.contains("<style>body.mb_body { font-size: 24px; }</style></head>"))
        assertTrue(load.data.contains("<img src=\"${root}uploads/harbour.jpg\""))
        val overlay = page.findViewById<View>(R.id.progressLayout)
        // The progress overlay stays visible until the page reports that it has finished.
        assertEquals(View.VISIBLE, overlay.visibility)
        page.finishLoad()
        assertEquals(View.GONE, overlay.visibility)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("updated-auth-state"))
        // An auth-state broadcast must trigger a new load, seen as a different load record.
        waitFor { shadowOf(page.web()).lastLoadDataWithBaseURL !== load }
    }

    @Test
    fun keptPostOpensWhenSiteIsDownAndUnseenOneShowsErrorUntilRetry() {
        val seen = open(106).page(106).loaded()
        site.stop()
        // With the site stopped, a post read earlier opens from its stored copy with the same HTML
        // and base URL.
        val kept = open(106).page(106).loaded()
        assertEquals(seen.data, kept.data)
        assertEquals(seen.baseUrl, kept.baseUrl)
        val page = open(101).page(101)
        val error = page.findViewById<View>(R.id.errorLayout)
        // A post that was never loaded has no stored copy, so the error layout appears.
        waitFor { error.visibility == View.VISIBLE }
        // Port 0 lets the server pick any free port, which may differ from the old one, so
        // root_url is written again afterwards.
        site = SiteServer.start(0, Paths.get("../stubs/site/site.json"), Paths.get("../src/main/assets/config.json"))
        AppPreferences.setValue("root_url", root)
        page.findViewById<View>(R.id.retryButton).performClick()
        page.loaded()
        page.finishLoad()
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.progressLayout).visibility)
    }

    @Test
    fun sharesTitleAndPermalinkThroughChooser() {
        val activity = open(105).also { it.page(105).loaded() }
        activity.act(R.id.action_share)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's title is the post title, and the shared text ends with the post's
        // permalink.
        assertEquals("Parliament passes budget bill", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith(root + "2026/12/budget-bill-passes/"))
    }

    @Test
    fun togglesFavouriteWithIconAndBroadcast() {
        val activity = open(104).also { it.page(104).loaded() }
        // broadcasts() must reach 2 after two toggles: one favourites broadcast for each.
        val broadcasts = count("updated-favorites_list")
        val item = activity.menu().findItem(R.id.action_favorite)
        activity.act(R.id.action_favorite)
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ic_bookmark_on, shadowOf(item.icon).createdFromResId)
        assertEquals(listOf(104), DatabaseFunctions.getFavorites(app).map { it.postId })
        activity.act(R.id.action_favorite)
        assertEquals(R.drawable.ic_bookmark_off, shadowOf(item.icon).createdFromResId)
        assertFalse(DatabaseFunctions.isPostInFavorites(104))
        assertEquals(2, broadcasts())
    }

    @Test
    fun opensCommentsBySystem() {
        open(104).also { it.page(104).loaded() }.act(R.id.action_comment)
        // The default comment system opens a web screen for the post's comments endpoint.
        assertEquals(root + "comments/104", started().getParcelableExtra<WebOptions>("EXTRA_ARTICLE_OPTIONS")!!.endpoint)
        for ((next, screen, url) in listOf(Triple("facebook", FacebookCommentsActivity::class, root + "2026/12/swim-team-title/"),
                Triple("disqus", DiscussCommentsActivity::class, root + "disqus/104"))) {
            // The config change affects only activities opened after it, so each pass opens a
            // fresh screen.
            config { set("comments", "system", next) }
            open(104).also { it.page(104).loaded() }.act(R.id.action_comment)
            val intent = started()
            assertEquals(screen.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("EXTRA_URL"))
        }
        config { set("comments", "system", "disabled") }
        // With comments disabled, the menu item is present but hidden.
        assertFalse(open(104).menu().findItem(R.id.action_comment).isVisible)
    }

    @Test
    fun asksForRatingOnceAndOpensStorePage() {
        config { set("config", "ratingPromptShow", true) }
        open(104)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=" + app.packageName, started().dataString)
        open(105)
        // Opening a second post shows no new dialog, so the prompt is shown once in total.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun anyOptionsItemClosesWithAnimation() {
        val activity = open(104)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.left_to_right, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }
}
