package com.zalverel.ui.homepage

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.AppTest
import com.zalverel.activity.SplashScreenActivity
import com.zalverel.application.AppPreferences
import com.zalverel.listener.ShakeSensorListener
import com.zalverel.push.OneSignalNotificationOpenedHandler
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.ads.AdPlace
import com.zalverel.tools.ads.interstitial.InterstitialAdsController
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.endpoint.NativeEndpointFragment
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.search.SearchActivity
import com.zalverel.ui.search.SearchOptions
import com.zalverel.ui.settings.SettingsFragment
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.ui.wildcard.WildcardFragment
import com.zalverel.utils.CartSettings
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HomepageActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch(options: HomepageOptions = HomepageOptions()) =
        Robolectric.buildActivity(HomepageActivity::class.java, HomepageActivity.newIntent(app, options)).setup()
            .get().also { idle() }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    private fun awaitNext(): Intent {
        var intent: Intent? = null
        waitFor { next().also { intent = it } != null }
        return intent!!
    }

    private fun HomepageActivity.menuItem(id: Int) = binding.toolbar.toolbar.menu.findItem(id)

    private fun Intent.webEndpoint() = getParcelableExtra<WebOptions>("EXTRA_ARTICLE_OPTIONS")!!.endpoint

    private fun HomepageActivity.fragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)!!

    @Test
    fun launcherOpensHomepageWithToolbarAndConfigTabs() {
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager
            .getLaunchIntentForPackage(app.packageName)).setup()
        val homepage = Robolectric.buildActivity(HomepageActivity::class.java, next()).setup().get()
        val toolbar = homepage.binding.toolbar.toolbar
        assertTrue(toolbar.isShown)
        assertEquals(0xFF0D47A1.toInt(), (toolbar.background as ColorDrawable).color)
        val menu = homepage.binding.bottomNavigation.menu
        assertEquals(listOf("Home", "Sections", "Saved", "Settings"), (0 until menu.size()).map { menu.getItem(it).title })
    }

    @Test
    fun tabsBecomeFragmentsAndSwitch() {
        val homepage = launch()
        assertTrue(homepage.fragment("0") is WildcardFragment && homepage.fragment("0").isVisible)
        assertTrue(homepage.fragment("1") is WebEndpointFragment && homepage.fragment("1").isHidden)
        assertTrue(homepage.fragment("2") is NativeEndpointFragment && homepage.fragment("3") is SettingsFragment)
        homepage.binding.bottomNavigation.selectedItemId = 4
        idle()
        assertTrue(homepage.fragment("3").isVisible && homepage.fragment("0").isHidden)
        assertEquals(View.GONE, homepage.mBannerAd!!.adContainer.visibility)
        assertFalse(homepage.menuItem(R.id.action_search).isVisible)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("click_home_screen"))
        idle()
        assertTrue(homepage.fragment("0").isVisible)
        assertEquals(View.VISIBLE, homepage.mBannerAd!!.adContainer.visibility)
    }

    @Test
    fun navigationFollowsConfig() {
        config {
            getJSONObject("bottomNavigation").put("tabs", JSONArray()
                .put(JSONObject("{type: 'link', label: 'News', endpointUrl: 'posts'}"))
                .put(JSONObject("{type: 'list', label: 'List', endpointUrl: ''}")))
        }
        val tabbed = launch()
        assertTrue(tabbed.fragment("0") is WebEndpointFragment && tabbed.fragment("0").isVisible)
        assertTrue(tabbed.fragment("1") is WildcardFragment && tabbed.fragment("1").isHidden)
        config { set("config", "tabbedNavigationEnabled", false); set("config", "horizontalNavigationEnabled", true) }
        assertTrue(launch().fragment("horizontal") is WildcardFragment)
        config { set("config", "tabbedNavigationEnabled", false) }
        assertTrue(launch().fragment("homescreen") is NativeEndpointFragment)
        config { set("config", "tabbedNavigationEnabled", false); set("post", "type", "web") }
        assertTrue(launch().fragment("homescreen") is WebEndpointFragment)
    }

    @Test
    fun searchOpensResultsOrSaysOffline() {
        val homepage = launch()
        assertFalse(homepage.menuItem(R.id.action_cart).isVisible)
        val search = homepage.menuItem(R.id.action_search).actionView as SearchView
        search.setQuery("storm", true)
        val results = next()!!
        assertEquals(SearchActivity::class.java.name, results.component!!.className)
        assertEquals(SearchOptions("storm"), results.getParcelableExtra("EXTRA_ARTICLE_OPTIONS"))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        search.setQuery("storm", true)
        assertNull(next())
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cartShowsCountAndStartsCheckout() {
        config { set("app", "displayCartIcon", true) }
        CartSettings.changeCartItemsNumber(2)
        val cart = launch().menuItem(R.id.action_cart)
        val badge = cart.actionView.findViewById<ru.nikartm.support.ImageBadgeView>(R.id.cart_menu_icon)
        assertTrue(cart.isVisible)
        assertEquals(2, badge.badgeValue)
        CartSettings.changeCartItemsNumber(5)
        idle()
        assertEquals(5, badge.badgeValue)
        cart.actionView.performClick()
        assertEquals(root + "checkout", next()!!.webEndpoint())
    }

    @Test
    fun backTwiceLeaves() {
        val homepage = launch()
        homepage.onBackPressed()
        assertEquals(app.getString(R.string.please_tap_back), ShadowToast.getTextOfLatestToast())
        assertFalse(homepage.isFinishing)
        homepage.onBackPressed()
        assertTrue(homepage.isFinishing)
    }

    @Test
    fun drawerFollowsSignIn() {
        config { set("config", "hamburgerNavigationEnabled", true); set("login", "type", "enabled") }
        val homepage = launch()
        homepage.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        repeat(20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            homepage.drawerLayout.computeScroll()
        }
        assertTrue(homepage.drawerLayout.isDrawerOpen(GravityCompat.START))
        val menu = homepage.navigationView.menu
        assertTrue(menu.findItem(R.id.login_navigation_menu_item) != null)
        assertNull(menu.findItem(R.id.subscribe_navigation_menu_item))
        AuthorizeFunctions.signIn("token", null)
        idle()
        assertTrue(menu.findItem(R.id.logout_navigation_menu_item) != null)
        assertEquals(View.GONE, homepage.mBannerAd!!.adContainer.visibility)
    }

    @Test
    fun pushOpensArticleThenLoadsConfig() {
        serveConfig { set("app", "displayCartIcon", true) }
        val homepage = launch(HomepageOptions(fromPush = true, postId = 105))
        val article = shadowOf(homepage).nextStartedActivityForResult
        assertEquals(105, article.intent.getParcelableExtra<ArticleOptions>("EXTRA_ARTICLE_OPTIONS")!!.id)
        Thread.sleep(300)
        idle()
        assertEquals("", AppPreferences.getValue("config", ""))
        shadowOf(homepage).receiveResult(article.intent, Activity.RESULT_OK, null)
        waitFor { AppPreferences.getValue("config", "").contains("\"displayCartIcon\":true") }
    }

    @Test
    fun pushWithUrlOrNothingOrWhileListening() {
        launch(HomepageOptions(fromPush = true, url = root + "about-us/"))
        assertEquals(root + "about-us/", next()!!.webEndpoint())
        val empty = launch(HomepageOptions(fromPush = true))
        assertEquals(SplashScreenActivity::class.java.name, next()!!.component!!.className)
        assertTrue(empty.isFinishing)
        launch()
        OneSignalNotificationOpenedHandler.notificationOpened(app, 104, null)
        val article = next()!!
        assertEquals(ArticleActivity::class.java.name, article.component!!.className)
        assertEquals(104, article.getParcelableExtra<ArticleOptions>("EXTRA_ARTICLE_OPTIONS")!!.id)
    }

    @Test
    fun siteLinksOpenByType() {
        fun link(url: String) {
            Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(url))).setup()
            Robolectric.buildActivity(HomepageActivity::class.java, next()).setup()
        }
        link(root + "tag/storm")
        assertEquals(root + "tag/storm", awaitNext().dataString)
        link(root + "category/local")
        assertEquals(root + "category/2", awaitNext().webEndpoint())
        link(root + "2026/12/harbour-reopens/")
        assertEquals(106, awaitNext().getParcelableExtra<ArticleOptions>("EXTRA_ARTICLE_OPTIONS")!!.id)
        link(root + "about-us/#")
        Thread.sleep(300)
        idle()
        assertNull(next())
        Robolectric.buildActivity(HomepageActivity::class.java, HomepageActivity.newIntent(app, HomepageOptions()))
            .setup().newIntent(Intent().putExtra("EXTRA_IS_FROM_LINKING", true).putExtra("EXTRA_URL", root + "about-us/"))
        assertEquals(root + "about-us/", awaitNext().webEndpoint())
    }

    @Test
    fun demoDialogStoresSiteUrl() {
        launch()
        ShakeSensorListener.getShakeListener().showDialog(null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<FrameLayout>(R.id.custom)!!.getChildAt(0) as EditText).setText("http://127.0.0.1:9/")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("http://127.0.0.1:9/", AppPreferences.getValue("root_url", ""))
    }

    @Test
    fun startResetsSessionAndSetsCookieForSignedInUser() {
        CommonFunctions.addPostsPerSession()
        AuthorizeFunctions.signIn("token", null)
        launch()
        assertEquals(0, CommonFunctions.getPostsPerSession())
        assertTrue(CookieManager.getInstance().getCookie(root).contains("vip-go-cb=1"))
    }

    @Test
    fun bannerGoesToConfiguredPlaceAfterLoad() {
        val bottom = launch().findViewById<RelativeLayout>(R.id.bottom_ad)
        assertTrue(bottom.visibility == View.VISIBLE && bottom.childCount == 1)
        config { set("ads", "bannerPosition", "top") }
        val homepage = launch()
        val top = homepage.findViewById<RelativeLayout>(R.id.top_ad)
        assertEquals(0, top.childCount)
        homepage.onConfigurationChanged(homepage.resources.configuration)
        idle()
        assertTrue(top.visibility == View.VISIBLE && top.childCount == 1)
    }

    @Test
    fun consentFormShownOnlyForConfiguredAdMob() {
        launch()
        assertNull(ShadowDialog.getLatestDialog())
        config { set("ads", "platform", "admob"); set("ads", "privacyPolicyUrl", "privacy"); set("ads", "appId", "pub-1") }
        launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun purchaseMakesSubscriberAndBannerFollowsDevice() {
        config { set("ads", "isPhoneBannerAdShow", false) }
        val purchases = listOf(Purchase("premium", "order-1"))
        BillingClient.setTestPurchases(purchases)
        val homepage = launch()
        assertTrue(AuthorizeFunctions.isSubscribed())
        assertEquals("premium", AuthorizeFunctions.getPurchaseId())
        assertEquals("order-1", AppPreferences.getValue("subscription_order_ids", ""))
        val banner = homepage.mBannerAd!!
        assertEquals(View.GONE, banner.adContainer.visibility)
        RuntimeEnvironment.setQualifiers("sw600dp")
        homepage.onPurchasesUpdated(purchases)
        assertEquals(View.VISIBLE, banner.adContainer.visibility)
        banner.loadStatus = AdPlace.LoadStatus.FAIL
        homepage.onPurchasesUpdated(purchases)
        assertEquals(View.GONE, banner.adContainer.visibility)
    }

    @Test
    fun lapsedSubscriberGoesToSplashOrReloadsPages() {
        var reloads = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reloads++ }
        }, IntentFilter("updating-loaded-pages"))
        AuthorizeFunctions.setSubscriptionStatus(true)
        launch()
        assertFalse(AuthorizeFunctions.isSubscribed())
        assertEquals(1, reloads)
        AuthorizeFunctions.setSubscriptionStatus(true)
        config { set("login", "type", "enabled") }
        val homepage = launch()
        assertEquals(SplashScreenActivity::class.java.name, next()!!.component!!.className)
        assertTrue(homepage.isFinishing)
    }

    @Test
    fun destroyReleasesAdsAndBilling() {
        val controller = Robolectric.buildActivity(HomepageActivity::class.java,
            HomepageActivity.newIntent(app, HomepageOptions())).setup()
        val interstitial = InterstitialAdsController.getInstance()
        controller.pause().stop().destroy()
        assertTrue(controller.get().mBillingManager!!.isDestroyed)
        assertNotSame(interstitial, InterstitialAdsController.getInstance())
    }
}
