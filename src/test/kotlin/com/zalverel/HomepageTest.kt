/*
 * Launches the homepage under Robolectric against the site served by AppTest. The tests check how
 * configuration, pushes, links, purchases and sign-in shape its fragments, toolbar, drawer, banner
 * and started screens. Helpers read the toolbar menu, look fragments up by tag, and read the
 * endpoint URL or post id that a started intent carries under the shared options key. awaitNext
 * keeps idling until a started intent appears, for screens opened after work on other threads.
 */
package com.zalverel

import android.app.Activity
import android.content.*
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.*
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.activity.SplashScreenActivity
import com.zalverel.application.AppPreferences
import com.zalverel.listener.ShakeSensorListener
import com.zalverel.push.OneSignalNotificationOpenedHandler
import com.zalverel.tools.*
import com.zalverel.tools.ads.AdPlace
import com.zalverel.tools.ads.interstitial.InterstitialAdsController
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.endpoint.*
import com.zalverel.ui.homepage.*
import com.zalverel.ui.search.*
import com.zalverel.ui.settings.SettingsFragment
import com.zalverel.ui.web.WebOptions
import com.zalverel.ui.wildcard.WildcardFragment
import com.zalverel.utils.CartSettings
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import java.time.Duration

class HomepageTest : AppTest() {
    /**
     * setup() takes the activity to the resumed state, and idle then drains the work posted to the
     * main thread.
     */
    fun launch(o: HomepageOptions = HomepageOptions()) =
        buildActivity(HomepageActivity::class.java, HomepageActivity.newIntent(getApplication(), o)).setup().get().also { idle() }
    fun HomepageActivity.item(id: Int) = binding.toolbar.toolbar.menu.findItem(id)
    fun HomepageActivity.tag(tag: String) = supportFragmentManager.findFragmentByTag(tag)!!
    fun Intent.endpoint() = getParcelableExtra<WebOptions>("EXTRA_ARTICLE_OPTIONS")!!.endpoint
    fun Intent.post() = getParcelableExtra<ArticleOptions>("EXTRA_ARTICLE_OPTIONS")!!.id
    fun Intent.screen() = component!!.className
    fun awaitNext(): Intent {
        var i: Intent? = null
        waitFor { next().also { i = it } != null }
        return i!!
    }

    @Test
    fun launcherOpensHomepageWithToolbarAndConfigTabs() {
        val app = getApplication()
        buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val homepage = open() as HomepageActivity
        val toolbar = homepage.binding.toolbar.toolbar
        assertTrue(toolbar.isShown)
        assertEquals(0xFF0D47A1.toInt(), (toolbar.background as ColorDrawable).color)
        val tabs = homepage.binding.bottomNavigation.menu
        assertEquals(listOf("Home", "Sections", "Saved", "Settings"), (0 until tabs.size()).map { tabs.getItem(it).title })
    }

    @Test
    fun tabsBecomeFragmentsAndSwitch() {
        val a = launch()
        // Each tab is added as a fragment tagged by its position; only the first one is visible
        // and the rest are hidden.
        assertTrue(a.tag("0") is WildcardFragment && a.tag("0").isVisible && a.tag("1") is WebEndpointFragment)
        assertTrue(a.tag("1").isHidden && a.tag("2") is NativeEndpointFragment && a.tag("3") is SettingsFragment)
        // Selecting the settings entry hides the search action and the banner; the
        // click_home_screen broadcast brings back the first tab and the banner.
        a.binding.bottomNavigation.selectedItemId = 4
        idle()
        assertTrue(a.tag("3").isVisible && a.tag("0").isHidden && !a.item(R.id.action_search).isVisible)
        assertEquals(View.GONE, a.mBannerAd!!.adContainer.visibility)
        LocalBroadcastManager.getInstance(a).sendBroadcast(Intent("click_home_screen"))
        idle()
        assertTrue(a.tag("0").isVisible)
        assertEquals(View.VISIBLE, a.mBannerAd!!.adContainer.visibility)
    }

    @Test
    fun navigationFollowsConfig() {
        // A disabled tab gets no fragment, so the link tab takes tag "0" and the list tab, shown
        // as a WildcardFragment, takes tag "1".
        config { getJSONObject("bottomNavigation").put("tabs", JSONArray("[{enabled: false}, {type: 'link', endpointUrl: 'posts'}, {type: 'list'}]")) }
        val tabbed = launch()
        assertTrue(tabbed.tag("0") is WebEndpointFragment && tabbed.tag("0").isVisible)
        assertTrue(tabbed.tag("1") is WildcardFragment && tabbed.tag("1").isHidden)
        tabbed.binding.bottomNavigation.selectedItemId = 2
        LocalBroadcastManager.getInstance(tabbed).sendBroadcast(Intent("click_home_screen"))
        idle()
        assertTrue(tabbed.tag("0").isVisible && tabbed.tag("1").isHidden)
        // Without tabbed navigation a single fragment is used. Horizontal navigation gives a
        // WildcardFragment; otherwise the homescreen tag holds a native endpoint, or a web one
        // when the post type is web.
        config { set("config", "tabbedNavigationEnabled", false); set("config", "horizontalNavigationEnabled", true) }
        assertTrue(launch().tag("horizontal") is WildcardFragment)
        config { set("config", "tabbedNavigationEnabled", false) }
        assertTrue(launch().tag("homescreen") is NativeEndpointFragment)
        config { set("config", "tabbedNavigationEnabled", false); set("post", "type", "web") }
        assertTrue(launch().tag("homescreen") is WebEndpointFragment)
    }

    @Test
    fun searchOpensResultsOrSaysOffline() {
        val a = launch()
        // The cart action stays hidden unless the config asks for it.
        assertFalse(a.item(R.id.action_cart).isVisible)
        val search = a.item(R.id.action_search).actionView as SearchView
        // Submitting a query starts the search screen with the query in its options; offline,
        // nothing starts and a no-internet toast appears.
        search.setQuery("storm", true)
        val results = next()!!
        assertEquals(SearchActivity::class.java.name, results.screen())
        assertEquals(SearchOptions("storm"), results.getParcelableExtra("EXTRA_ARTICLE_OPTIONS"))
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        search.setQuery("storm", true)
        assertNull(next())
        assertEquals(a.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cartShowsCountAndStartsCheckout() {
        config { set("app", "displayCartIcon", true) }
        // The count stored before launch shows on the badge. A later change reaches the badge
        // through the count broadcast once the looper idles, and a click opens the checkout URL.
        CartSettings.changeCartItemsNumber(2)
        val cart = launch().item(R.id.action_cart)
        val badge = cart.actionView.findViewById<ru.nikartm.support.ImageBadgeView>(R.id.cart_menu_icon)
        assertTrue(cart.isVisible && badge.badgeValue == 2)
        CartSettings.changeCartItemsNumber(5)
        idle()
        assertEquals(5, badge.badgeValue)
        cart.actionView.performClick()
        assertEquals(root + "checkout", next()!!.endpoint())
    }

    @Test
    fun backTwiceLeaves() {
        val a = launch()
        // The first back press only warns with a toast; the second one finishes the screen.
        a.onBackPressed()
        assertEquals(a.getString(R.string.please_tap_back), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun drawerFollowsSignIn() {
        config { set("config", "hamburgerNavigationEnabled", true); set("login", "type", "enabled") }
        val a = launch()
        // The home item opens the drawer; the loop advances time in 50 ms steps and lets the
        // drawer scroll, so the opening animation can settle.
        a.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        repeat(20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            a.drawerLayout.computeScroll()
        }
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START))
        val menu = a.navigationView.menu
        // Before sign-in the drawer offers sign-in; after signIn the same menu object shows
        // sign-out, and the banner is hidden.
        assertTrue(menu.findItem(R.id.login_navigation_menu_item) != null && menu.findItem(R.id.subscribe_navigation_menu_item) == null)
        AuthorizeFunctions.signIn("token", null)
        idle()
        assertTrue(menu.findItem(R.id.logout_navigation_menu_item) != null)
        assertEquals(View.GONE, a.mBannerAd!!.adContainer.visibility)
    }

    @Test
    fun pushOpensArticleThenLoadsConfig() {
        // Only the served config changes, so the stored config shows whether the homepage has
        // loaded it yet.
        serveConfig { set("app", "displayCartIcon", true) }
        val a = launch(HomepageOptions(fromPush = true, postId = 105))
        // A push with a post id opens the article for a result, and while it is open the config is
        // still not stored, even after waiting.
        val article = shadowOf(a).nextStartedActivityForResult
        assertEquals(105, article.intent.post())
        Thread.sleep(300)
        idle()
        assertEquals("", AppPreferences.getValue("config", ""))
        // Once the article returns a result, the config is fetched and stored on another thread,
        // hence the waitFor.
        shadowOf(a).receiveResult(article.intent, Activity.RESULT_OK, null)
        waitFor { AppPreferences.getValue("config", "").contains("\"displayCartIcon\":true") }
    }

    @Test
    fun pushWithUrlOrNothingOrWhileListening() {
        // A push URL opens the web screen on that URL. A push with neither id nor URL sends the
        // user to the splash screen and finishes the homepage. A notification opened while the
        // homepage runs opens the article for its post id, even though a URL is also given.
        launch(HomepageOptions(fromPush = true, url = root + "about-us/"))
        assertEquals(root + "about-us/", next()!!.endpoint())
        val empty = launch(HomepageOptions(fromPush = true))
        assertTrue(next()!!.screen() == SplashScreenActivity::class.java.name && empty.isFinishing)
        launch()
        OneSignalNotificationOpenedHandler.notificationOpened(getApplication(), 104, root + "about-us/")
        assertEquals(104, next()!!.post())
    }

    @Test
    fun siteLinksOpenByType() {
        fun link(url: String) {
            // Each link enters through the splash screen as a view intent and is handled by the
            // homepage that opens; awaitNext allows for a result that arrives after background
            // work.
            buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup()
            open()
        }
        // A tag link gives an intent with the same data URL, a category link gives the category
        // endpoint by its numeric id, and a post permalink gives its article.
        link(root + "tag/storm")
        assertEquals(root + "tag/storm", awaitNext().dataString)
        link(root + "category/local")
        assertEquals(root + "category/2", awaitNext().endpoint())
        link(root + "2026/12/harbour-reopens/")
        assertEquals(106, awaitNext().post())
        // A link that matches none of these opens nothing, even after a wait.
        link(root + "about-us/#")
        Thread.sleep(300)
        idle()
        assertNull(next())
        // A linking intent delivered to an already running homepage opens the web screen on its
        // URL.
        buildActivity(HomepageActivity::class.java, HomepageActivity.newIntent(getApplication(), HomepageOptions())).setup()
            .newIntent(Intent().putExtra("EXTRA_IS_FROM_LINKING", true).putExtra("EXTRA_URL", root + "about-us/"))
        assertEquals(root + "about-us/", awaitNext().endpoint())
    }

    @Test
    fun startResetsSessionAndSetsCookieForSignedInUser() {
        // A new homepage resets the posts-per-session counter and, for a signed-in user, sets the
        // cookie checked here for the root URL.
        CommonFunctions.addPostsPerSession()
        AuthorizeFunctions.signIn("token", null)
        launch()
        assertEquals(0, CommonFunctions.getPostsPerSession())
        assertTrue(CookieManager.getInstance().getCookie(root).contains("vip-go-cb=1"))
    }

    @Test
    fun demoDialogStoresSiteUrl() {
        launch()
        // The shake dialog's text field takes a site URL, and confirming stores it as root_url.
        ShakeSensorListener.getShakeListener().showDialog(null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<FrameLayout>(R.id.custom)!!.getChildAt(0) as EditText).setText("http://127.0.0.1:9/")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("http://127.0.0.1:9/", AppPreferences.getValue("root_url", ""))
    }

    @Test
    fun bannerGoesToConfiguredPlaceAfterLoad() {
        val bottom = launch().findViewById<RelativeLayout>(R.id.bottom_ad)
        // By default the banner sits in the bottom container as its only child.
        assertTrue(bottom.visibility == View.VISIBLE && bottom.childCount == 1)
        config { set("ads", "bannerPosition", "top") }
        val a = launch()
        val top = a.findViewById<RelativeLayout>(R.id.top_ad)
        // With the top position configured, the top container stays empty until a configuration
        // change moves the loaded banner there.
        assertEquals(0, top.childCount)
        a.onConfigurationChanged(a.resources.configuration)
        idle()
        assertTrue(top.visibility == View.VISIBLE && top.childCount == 1)
    }

    @Test
    fun consentFormShownOnlyForConfiguredAdMob() {
        launch()
        // By default no consent dialog appears; one is shown once the ad platform, privacy policy
        // URL and app id are all configured.
        assertNull(ShadowDialog.getLatestDialog())
        config { set("ads", "platform", "admob"); set("ads", "privacyPolicyUrl", "privacy"); set("ads", "appId", "pub-1") }
        launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun purchaseMakesSubscriberAndBannerFollowsDevice() {
        config { set("ads", "isPhoneBannerAdShow", false) }
        val purchases = listOf(Purchase("premium", "order-1"))
        // A test purchase makes the user a subscriber and records the purchase id and the order
        // ids.
        BillingClient.setTestPurchases(purchases)
        val a = launch()
        assertTrue(AuthorizeFunctions.isSubscribed() && AuthorizeFunctions.getPurchaseId() == "premium")
        assertEquals("order-1", AppPreferences.getValue("subscription_order_ids", ""))
        val banner = a.mBannerAd!!
        // With phone banners off, the banner stays hidden. On a 600dp-wide screen it shows after
        // the purchases update, and it hides again once its load status is FAIL.
        assertEquals(View.GONE, banner.adContainer.visibility)
        setQualifiers("sw600dp")
        a.onPurchasesUpdated(purchases)
        assertEquals(View.VISIBLE, banner.adContainer.visibility)
        banner.loadStatus = AdPlace.LoadStatus.FAIL
        a.onPurchasesUpdated(purchases)
        assertEquals(View.GONE, banner.adContainer.visibility)
    }

    @Test
    fun lapsedSubscriberGoesToSplashOrReloadsPages() {
        val reloads = count("updating-loaded-pages")
        // A stored subscribed status with no purchase behind it is cleared at launch, and the
        // loaded pages are told to reload once. With login enabled, the homepage instead sends the
        // user to the splash screen and finishes.
        AuthorizeFunctions.setSubscriptionStatus(true)
        launch()
        assertTrue(!AuthorizeFunctions.isSubscribed() && reloads() == 1)
        AuthorizeFunctions.setSubscriptionStatus(true)
        config { set("login", "type", "enabled") }
        val a = launch()
        assertTrue(next()!!.screen() == SplashScreenActivity::class.java.name && a.isFinishing)
    }

    @Test
    fun destroyReleasesAdsAndBilling() {
        val controller = buildActivity(HomepageActivity::class.java, HomepageActivity.newIntent(getApplication(), HomepageOptions())).setup()
        val interstitial = InterstitialAdsController.getInstance()
        // Destroying the homepage destroys its billing manager and releases the interstitial
        // controller, so getInstance then returns a new one.
        controller.pause().stop().destroy()
        assertTrue(controller.get().mBillingManager!!.isDestroyed)
        assertNotSame(interstitial, InterstitialAdsController.getInstance())
    }
}
