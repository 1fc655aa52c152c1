/*
 * Hosts the app's home screen: a themed toolbar with search and cart actions, a banner ad slot,
 * and one of three navigation layouts picked from Config (bottom tabs, a single horizontal
 * wildcard fragment, or a single posts fragment). onActivityCreated wires things in order: toolbar
 * and navigation first, then the ad slot, billing manager, consent, local broadcast receivers and
 * push listener, which onDestroy tears down again. Billing results arrive in onPurchasesUpdated,
 * which stores subscription state and decides whether the banner container is shown. Pushes and
 * deep links are routed to article, web or splash screens through loadFromPush and
 * handleDeepLinking.
 */
package com.zalverel.ui.homepage

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.StrictMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.eyewitnessnewsbahamas.android.R
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalverel.activity.SplashScreenActivity
import com.zalverel.android.eyewitnessnewsbahamas.databinding.ActivityHomepageBinding
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.config.AdSettings
import com.zalverel.config.AppSettings
import com.zalverel.config.BottomNavigation
import com.zalverel.config.Config
import com.zalverel.config.LoginSettings
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.AdPlatform
import com.zalverel.config.type.AdPosition
import com.zalverel.config.type.ListType
import com.zalverel.config.type.LoginType
import com.zalverel.config.type.NavigationType
import com.zalverel.config.type.TabType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.listener.ShakeSensorListener
import com.zalverel.network.ZalverelAPI
import com.zalverel.push.OneSignalNotificationOpenedHandler
import com.zalverel.subscription.BillingManager
import com.zalverel.tasks.ConfigLoadingTask
import com.zalverel.tools.AdFunctions
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.MySharedPreferences
import com.zalverel.tools.ads.AdPlace
import com.zalverel.tools.ads.AdPlace.LoadStatus
import com.zalverel.tools.ads.interstitial.InterstitialAdsController
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.endpoint.NativeEndpointFragment
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.ui.search.SearchActivity
import com.zalverel.ui.search.SearchOptions
import com.zalverel.ui.settings.SettingsFragment
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.ui.wildcard.WildcardFragment
import com.zalverel.ui.wildcard.WildcardOptions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.LinkUtil
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils
import com.onesignal.shortcutbadger.ShortcutBadger
import java.net.MalformedURLException
import java.net.URL
import ru.nikartm.support.ImageBadgeView

/**
 * Acts as its own bottom-navigation listener, push-opened listener and billing listener, so all of
 * these callbacks land on this instance; the BillingManager built in onActivityCreated gets this
 * activity for all three of its arguments.
 */
class HomepageActivity : ConfigurableActivity<HomepageOptions, ActivityHomepageBinding>(),
    BottomNavigationView.OnNavigationItemSelectedListener, OneSignalNotificationOpenedHandler.OpenedFromPushListener,
    BillingManager.BillingUpdatesListener, BillingManager.ServiceConnectedListener {

    /**
     * Both are set in onCreateOptionsMenu and stay null until the options menu has been created;
     * onNavigationItemSelected dereferences itemSearch with !!.
     */
    private var itemSearch: MenuItem? = null
    private var itemCart: MenuItem? = null
    /**
     * Becomes true on the first back press and is never cleared, so every later back press exits.
     */
    private var exitMessageShowed = false

    /**
     * Chosen together with mBannerAd in onActivityCreated from the configured banner position, and
     * passed to AdFunctions.insertAd.
     */
    private var mBannerPosition: EventsTracker.AdPosition? = null

    private var interstitialAdsController: InterstitialAdsController? = null

    /**
     * Raised by onOpenedFromPush and consumed once in the next onResume.
     */
    private var isNotificationAvailable = false
    /**
     * Assigned in handleAdMobConsent before the consent info request, because the form's loaded
     * callback reads this field to show it.
     */
    private var form: ConsentForm? = null

    /**
     * Menu id of the selected bottom tab; menu ids start at 1, so the starting value stands for
     * the first menu item, and tapping the current id again is ignored.
     */
    private var activeTabId = 1
    /**
     * The fragment currently shown in the container; it is hidden before the next tab's fragment
     * is shown.
     */
    private var activeFragment: Fragment? = null
    /**
     * Filled by setupBottomNavigation during the same pass that hands out menu ids, so menu id n
     * reads entry n - 1.
     */
    private val fragmentList: MutableList<NavigationItem> = mutableListOf()
    private val fragmentManager: FragmentManager = supportFragmentManager

    /**
     * Pairs a tab's fragment with its type; id holds the tab's index in the config list, disabled
     * tabs included, not its menu id.
     */
    data class NavigationItem(val id: Int, val type: TabType, val fragment: Fragment)

    /**
     * Both are created in onActivityCreated and read by callbacks that run later.
     */
    internal var mBillingManager: BillingManager? = null
    internal var mBannerAd: AdPlace? = null

    /**
     * On an auth state broadcast, rebuilds the drawer under hamburger navigation and hides the
     * banner container.
     */
    private val updatingAuthState: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Config.instance().hamburgerNavigationEnabled) {
                setupNavigationDrawer()
            }

            mBannerAd!!.adContainer.visibility = View.GONE
        }
    }
    /**
     * Refreshes the cart badge whenever the order count changes; nothing happens before the
     * options menu has set itemCart.
     */
    private val updatingOrderNumber: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (itemCart != null) {
                val actionView = itemCart!!.actionView
                val currentNumber = CartSettings.getCurrentNumber()
                val cartMenuIcon: ImageBadgeView =
                    actionView.findViewById(R.id.cart_menu_icon)

                cartMenuIcon.badgeValue = currentNumber
            }
        }
    }
    /**
     * Sends the bottom navigation back to its first tab when the home screen broadcast arrives.
     */
    private val clickingHomeScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Config.instance().tabbedNavigationEnabled) {
                // The first tab is the first menu item (its config index counts disabled tabs, so it
                // is no menu position). Setting selectedItemId goes through onNavigationItemSelected.
                binding.bottomNavigation.selectedItemId = binding.bottomNavigation.menu.getItem(0).itemId
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding =
            ActivityHomepageBinding.inflate(
                layoutInflater
            )
        // binding is inflated before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the screen in a fixed order: toolbar and navigation need the theme, mBillingManager
     * must exist before insertBannerAd picks its listener, and the receivers registered here are
     * unregistered in onDestroy.
     */
    override fun onActivityCreated(theme: IThemeSettings) {
        setupToolbar(theme)
        setupNavigation(theme)

        // Falls back to black when the theme background color cannot be parsed.
        binding.container.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))

        // On a push launch, goes straight to the post or link carried in the options.
        if (options.fromPush) {
            loadFromPush(true)
        }

        interstitialAdsController = InterstitialAdsController.getInstance()

        mBillingManager = BillingManager(this, this, this)

        // From here on the main thread's StrictMode policy permits every operation.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // Only the bottom slot gets an ad inserted here; the top slot is created but filled only
        // when insertBannerAd runs later, for example from onConfigurationChanged.
        if (AdSettings.instance().bannerPosition == AdPosition.BOTTOM) {
            mBannerPosition = EventsTracker.AdPosition.BANNER_HOMEPAGE_BOTTOM
            mBannerAd = AdPlace(findViewById<RelativeLayout>(R.id.bottom_ad))
            insertBannerAd()
        } else {
            mBannerPosition = EventsTracker.AdPosition.BANNER_HOMEPAGE_TOP
            mBannerAd = AdPlace(findViewById<RelativeLayout>(R.id.top_ad))
        }
        handleUserConsent()
        initializeDemoMode()
        OneSignalNotificationOpenedHandler.addListener(this)

        // These receivers listen on the in-process LocalBroadcastManager, so only broadcasts sent
        // inside the app with these action strings reach them.
        LocalBroadcastManager.getInstance(this).registerReceiver(updatingAuthState, IntentFilter("updated-auth-state"))
        LocalBroadcastManager.getInstance(this).registerReceiver(clickingHomeScreenReceiver, IntentFilter("click_home_screen"))
        LocalBroadcastManager.getInstance(this).registerReceiver(updatingOrderNumber, IntentFilter("updated-order-number"))

        // When a push carries a post or link, config loading is skipped here; an article opened at
        // app start is started for a result and onActivityResult starts loading when it returns.
        if (!isNewScreenPush) {
            startConfigLoading()
        }

        // Authorized users get this cookie on the root URL through the shared WebView cookie
        // store.
        val storeUrl = AppResources.getString(R.string.root_url)
        if (AuthorizeFunctions.isAuthorized()) {
            CookieManager.getInstance().setCookie(storeUrl, "vip-go-cb=1")
        }

        // Reports the posts opened in the last session before the counter is reset; swapping the
        // two calls would always report the reset value.
        val tracker = EventsTracker.getTracker()
        tracker.trackPostOpenCount(CommonFunctions.getPostsPerSession())
        CommonFunctions.resetPostsPerSession()

        // Deep links are handled only when the options flag them as such and carry a non-empty
        // URL.
        val externalUrl = options.url
        val isFromLinking = options.fromLinking
        if (isFromLinking && !externalUrl.isNullOrEmpty()) {
            handleDeepLinking(externalUrl)
        }
    }

    /**
     * Reapplies the same theme colors that setup applies, so toolbar, tab bar and container follow
     * a theme switch; tab colors fall back to white and the container to black on unparsable
     * values.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        setupToolbar(theme)
        // Get tab colors
        val tabIconActiveColor = theme.tabIconActiveColor
        val tabIconInactiveColor = theme.tabIconInactiveColor
        val tabColor = theme.tabColor
        binding.bottomNavigation.itemIconTintList =
            Utils.selectorForColor(tabIconActiveColor, tabIconInactiveColor)
        binding.bottomNavigation.itemTextColor =
            Utils.selectorForColor(tabIconActiveColor, tabIconInactiveColor)
        binding.bottomNavigation.setBackgroundColor(
            Utils.safeParseColor(
                tabColor, Color.WHITE
            )
        )
        binding.container.setBackgroundColor(
            Utils.safeParseColor(theme.backgroundColor, Color.BLACK)
        )
    }

    /**
     * Installs the toolbar as the action bar and colors it and the status bar from the header
     * color; with hamburger navigation the home button shows a menu icon tinted white on a dark
     * header and gray otherwise.
     */
    private fun setupToolbar(theme: IThemeSettings) {
        setSupportActionBar(binding.toolbar.root)
        val actionBar = supportActionBar
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar, theme.headerColor)
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            if (Config.instance().hamburgerNavigationEnabled) {
                val upArrow =
                    AppResources.getDrawable(
                        R.drawable.ic_menu
                    )
                val upArrowColor =
                    if (SettingsUtils.isColorDark(
                            theme.headerColor
                        )
                    ) Color.WHITE else Color.GRAY
                upArrow.colorFilter = PorterDuffColorFilter(upArrowColor, PorterDuff.Mode.SRC_IN)
                actionBar.setHomeAsUpIndicator(upArrow)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }
        }
        // The logo is loaded only when the theme supplies one; Glide scales it with fitCenter into
        // the toolbar's logo view.
        if (theme.logo.isNotEmpty()) {
            Glide.with(this)
                .load(theme.logo)
                .fitCenter()
                .into(binding.toolbar.actionBarLogo)
        }
    }

    /**
     * Switches tabs by hiding the active fragment and showing the selected one; every tab fragment
     * was already added by setupBottomNavigation, so nothing is recreated.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Example: the second menu item has id 2 and reads fragmentList[1].
        val navigationItem = fragmentList[item.itemId - 1]
        // Returning false here leaves the fragments as they are when the current tab is tapped
        // again.
        if (activeTabId == item.itemId) {
            return false
        }
        activeTabId = item.itemId
        // Favorites and settings never show the banner; other tabs show it only for users who are
        // neither authorized nor subscribed, and otherwise leave its visibility as it was.
        if (navigationItem.type == TabType.FAVORITES || navigationItem.type == TabType.SETTINGS) {
            mBannerAd!!.adContainer.visibility = View.GONE
        } else if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
            // Show banner ad
            mBannerAd!!.adContainer.visibility = View.VISIBLE
        }
        // Search is hidden on the settings tab and shown on the others under the same rule as in
        // onCreateOptionsMenu.
        if (navigationItem.type == TabType.SETTINGS) {
            itemSearch!!.isVisible = false
            val transaction = fragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the switch go through even after instance state has
            // been saved, in which case the change is not part of that saved state.
            transaction.hide(activeFragment!!).show(navigationItem.fragment).commitAllowingStateLoss()
            activeFragment = navigationItem.fragment
        } else {
            if (AppResources.getBoolean(R.bool.show_search) && !AppSettings.instance().displayCartIcon) {
                itemSearch!!.isVisible = true
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(activeFragment!!).show(navigationItem.fragment).commitAllowingStateLoss()
            activeFragment = navigationItem.fragment
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 0 comes back from an article started for a push at app start, so the
            // config loading skipped in onActivityCreated starts now.
            PUSH_ON_APP_START_REQUEST_CODE -> startConfigLoading()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // interstitialAdsController is assigned in onActivityCreated, so it must have run before the
        // activity is destroyed.
        interstitialAdsController!!.destroyInterstitial()
        // Each receiver registered in onActivityCreated is unregistered here, and the push
        // listener added there is removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingAuthState)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clickingHomeScreenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingOrderNumber)
        OneSignalNotificationOpenedHandler.removeListener(this)
        if (mBillingManager != null) {
            mBillingManager!!.destroy()
        }
        super.onDestroy()
    }

    /**
     * Writes the push data as extras on the activity's own intent, where loadFromPush(false) reads
     * them; a zero post id or null URL is not written, so an earlier extra of that name stays in
     * place.
     */
    override fun onOpenedFromPush(postId: Int, postUrl: String?) {
        intent.putExtra("EXTRA_IS_FROM_PUSH", true)
        if (postId != 0) {
            intent.putExtra("EXTRA_POST_ID", postId)
        }
        if (postUrl != null) {
            intent.putExtra("EXTRA_URL", postUrl)
        }

        isNotificationAvailable = true
        loadFromPush(false)
    }

    /**
     * Needs both a privacy URL and a publisher id; a malformed URL is logged and the form is built
     * with a null URL. After consent info is updated the form is loaded and then shown by its
     * listener; update failures are ignored.
     */
    private fun handleAdMobConsent() {
        val privacyUrl = AdSettings.instance().privacyPolicyUrl
        val publisherId = AdSettings.instance().appId

        if (privacyUrl.isNotEmpty() && publisherId.isNotEmpty()) {
            var url: URL? = null
            try {
                url = URL(privacyUrl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            // The field must be set before load() is called, since onConsentFormLoaded shows the
            // form through it.
            form = createAdMobConsentForm(url)
            val consentInformation = ConsentInformation.getInstance(this)
            consentInformation.requestConsentInfoUpdate(
                arrayOf(publisherId),
                object : ConsentInfoUpdateListener {
                    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                        form!!.load()
                    }

                    override fun onFailedToUpdateConsentInfo(errorDescription: String) {}
                })
        }
    }

    /**
     * Only AdMob has a consent flow here; every other platform skips it.
     */
    private fun handleUserConsent() {
        when (AdSettings.instance().platform) {
            AdPlatform.ADMOB -> handleAdMobConsent()
            else -> {}
        }
    }

    /**
     * Builds a form offering personalized, non-personalized and ad-free choices. Inside the
     * listener, form means the activity field, because a local val is not in scope within its own
     * initializer. Open, close and error events are ignored.
     */
    private fun createAdMobConsentForm(privacyUrl: URL?): ConsentForm {
        val form = ConsentForm.Builder(this, privacyUrl)
            .withListener(object : ConsentFormListener {
                override fun onConsentFormLoaded() {
                    if (form != null) {
                        form!!.show()
                    }
                }

                override fun onConsentFormOpened() {}
                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus,
                    userPrefersAdFree: Boolean
                ) {
                }

                override fun onConsentFormError(errorDescription: String) {}
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withAdFreeOption()
            .build()

        return form
    }

    /**
     * Runs only for users who are neither authorized nor subscribed. With a billing manager,
     * visibility is left to billing once the ad finishes loading; without one, it follows the ad's
     * load status, gone for UNDETERMINED or FAIL and visible otherwise.
     */
    private fun insertBannerAd() {
        if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
            if (mBillingManager != null) {
                val listener: AdPlace.AdFinishedLoadingListener = object : AdPlace.AdFinishedLoadingListener {
                    override fun onAdLoadFinished() {
                        // The ad can finish after onDestroy has destroyed the billing manager, so
                        // the connection is started only while it is alive; the first lambda
                        // queries purchases and the second makes the container visible.
                        if (!mBillingManager!!.isDestroyed) {
                            mBillingManager!!.startServiceConnection(
                                {
                                    mBillingManager!!.queryPurchases()
                                },
                                { mBannerAd!!.adContainer.visibility = View.VISIBLE })
                        }
                    }
                }
                mBannerAd!!.setFinishedLoadingListener(listener)
            } else {
                mBannerAd!!.setFinishedLoadingListener(
                    object : AdPlace.AdFinishedLoadingListener {
                        override fun onAdLoadFinished() {
                            val loadStatus = mBannerAd!!.loadStatus
                            if (loadStatus == LoadStatus.UNDETERMINED || loadStatus == LoadStatus.FAIL) {
                                mBannerAd!!.adContainer.visibility = View.GONE
                            } else {
                                mBannerAd!!.adContainer.visibility = View.VISIBLE
                            }
                        }
                    })
            }
            AdFunctions.insertAd(this, this, mBannerAd, mBannerPosition, false, null)
        }
    }

    /**
     * Clears the launcher badge count and reconnects billing on every resume; here the second
     * lambda removes the subscription drawer item.
     */
    override fun onResume() {
        super.onResume()

        ShortcutBadger.removeCount(BaseApplication.context)

        if (mBillingManager != null) {
            mBillingManager!!.startServiceConnection(
                {
                    mBillingManager!!.queryPurchases()
                },
                { removeSubscriptionMenuItem() }
            )
            mBillingManager!!.onResume()
        }

        // A push that arrived while running is routed again here, but only when this activity was
        // itself launched from a push.
        if (isNotificationAvailable) {
            isNotificationAvailable = false
            if (options.fromPush) {
                loadFromPush(false)
            }
        }
    }

    /**
     * Reads the intent passed in; the activity's own intent and options are not replaced, so only
     * deep links are acted on here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val isFromLinking = intent.hasExtra("EXTRA_IS_FROM_LINKING")
        val url = intent.getStringExtra("EXTRA_URL")
        if (isFromLinking && intent.hasExtra("EXTRA_URL") && url != null) {
            handleDeepLinking(url)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mBillingManager != null) {
            mBillingManager!!.onPause()
        }
        BaseApplication.activityPaused()
    }

    /**
     * The first press only shows a hint; the next one finishes this activity and all activities
     * below it in the task with the same affinity.
     */
    override fun onBackPressed() {
        if (exitMessageShowed) {
            finishAffinity()
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        } else {
            exitMessageShowed = true
            Toast.makeText(this, R.string.please_tap_back, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reinserts the banner after a configuration change, for either slot position.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        insertBannerAd()
    }

    /**
     * Search and cart never show together: search appears only when show_search is on and the cart
     * icon is off, and the cart appears only when the cart icon is on.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_homepage, menu)

        itemSearch = menu.findItem(R.id.action_search)
        itemCart = menu.findItem(R.id.action_cart)
        val searchView = itemSearch?.actionView as SearchView
        if (AppResources.getBoolean(R.bool.show_search) && !AppSettings.instance().displayCartIcon) {
            searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.GRAY)
            searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.LTGRAY)
            searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(iconColor)
            searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(iconColor)
        } else {
            itemSearch?.isVisible = false
        }

        if (!AppSettings.instance().displayCartIcon) {
            itemCart?.isVisible = false
        }

        // With dark action bar text, the cart icon is redrawn tinted white on a dark header and
        // gray otherwise.
        if (SettingsUtils.isActionBarTextDark()) {
            val currentTheme = ThemeUtils.getCurrentTheme(resources.configuration)
            val headerColor = currentTheme.headerColor
            val cartIconColor = if (SettingsUtils.isColorDark(headerColor)) Color.WHITE else Color.GRAY
            val cartColorFilter = PorterDuffColorFilter(cartIconColor, PorterDuff.Mode.SRC_IN)
            val cart = resources.getDrawable(R.drawable.ic_cart)
            cart.colorFilter = cartColorFilter
            itemCart?.icon = cart
        }

        // The listeners below reapply the same gray text colors and iconColor tint whenever the
        // action bar text is dark.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting starts a search, then clears and collapses the field; returning false
            // lets SearchView also run its default submit handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchFor(query)
                searchView.setQuery("", false)
                searchView.isIconified = true
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (SettingsUtils.isActionBarTextDark()) {
                    searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.GRAY)
                    searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.LTGRAY)
                    searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(iconColor)
                    searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(iconColor)
                }
                return false
            }
        })
        searchView.findViewById<View>(R.id.search_close_btn).setOnGenericMotionListener(object : View.OnGenericMotionListener {
            override fun onGenericMotion(v: View, event: MotionEvent): Boolean {
                if (SettingsUtils.isActionBarTextDark()) {
                    searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.GRAY)
                    searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.LTGRAY)
                    searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(iconColor)
                    searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(iconColor)
                }
                return false
            }
        })
        // The close button clears the text both in the field and in the SearchView query,
        // collapses the action view and brings the logo back.
        searchView.findViewById<ImageView>(R.id.search_close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val searchEditText = findViewById<EditText>(R.id.search_src_text)

                if (SettingsUtils.isActionBarTextDark()) {
                    searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.GRAY)
                    searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.LTGRAY)
                    searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(iconColor)
                    searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(iconColor)
                }

                searchEditText.setText("")
                searchView.setQuery("", false)
                searchView.onActionViewCollapsed()
                if (itemSearch != null) {
                    itemSearch!!.collapseActionView()
                }
                binding.toolbar.actionBarLogo.visibility = View.VISIBLE
            }
        })
        // The logo is hidden while the search field is open and restored in onClose or by the
        // close button.
        searchView.setOnSearchClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                binding.toolbar.actionBarLogo.visibility = View.GONE

                if (SettingsUtils.isActionBarTextDark()) {
                    searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.GRAY)
                    searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.LTGRAY)
                    searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(iconColor)
                    searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(iconColor)
                }
            }
        })
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                binding.toolbar.actionBarLogo.visibility = View.VISIBLE
                return false
            }
        })
        searchView.queryHint = AppResources.getString(R.string.msg_search)

        return true
    }

    /**
     * Runs each time the menu is prepared, so the cart's checkout click handler and badge are set
     * again; between preparations, updatingOrderNumber keeps the badge current.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val orderItem = menu.findItem(R.id.action_cart)
        val actionView = orderItem.actionView
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CartSettings.startCheckout(this@HomepageActivity)
            }
        })
        //set order quantity on the button
        val currentNumber = CartSettings.getCurrentNumber()
        val iconView: ImageBadgeView = actionView.findViewById(R.id.cart_menu_icon)
        iconView.badgeValue = currentNumber

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Needs a connection: with none a toast is shown, and an empty or null query does nothing.
     */
    private fun searchFor(search: String?) {
        val hasInternet = CommonFunctions.hasInternet()
        if (hasInternet) {
            if (!search.isNullOrEmpty()) {
                val options = SearchOptions(search)
                SearchActivity.startActivity(applicationContext, options)
                overridePendingTransition(R.anim.right_to_left, android.R.anim.fade_out)
            }
        } else {
            Toast.makeText(
                applicationContext, AppResources.getString(R.string.error_internet),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The home button is always consumed, but opens the drawer only under hamburger navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (Config.instance().hamburgerNavigationEnabled) {
                drawerLayout.openDrawer(GravityCompat.START)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the purchases' order ids, then derives subscription state: any purchase marks the user
     * subscribed and stores the first purchase's sku as the purchase id. An empty list clears an
     * earlier subscription and either returns to the splash screen, when the user is not
     * authorized and login is enabled, or refreshes loaded pages.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        MySharedPreferences(this)
            .setPreferencesSubscriptionOrderIdsFromPurchases(
                purchases
            )

        if (purchases.isNotEmpty()) {
            AuthorizeFunctions.setSubscriptionStatus(true)
            val purchase = purchases[0]
            AuthorizeFunctions.setPurchaseId(purchase.sku)
        } else if (AuthorizeFunctions.isSubscribed()) {
            AuthorizeFunctions.setSubscriptionStatus(false)
            if (!AuthorizeFunctions.isAuthorized() && LoginSettings.instance()
                    .type !== LoginType.DISABLED
            ) {
                val i =
                    Intent(this, SplashScreenActivity::class.java)
                startActivity(i)
                finish()
            } else {
                CommonFunctions.updatingLoadedPages()
            }
        }
        // Looks up the stored purchase id among subscription products; the answer decides banner
        // visibility.
        val purchaseIds: MutableList<String> = ArrayList()
        purchaseIds.add(AuthorizeFunctions.getPurchaseId())
        mBillingManager!!.querySkuDetailsAsync(
            BillingClient.SkuType.SUBS, purchaseIds
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && null != skuDetailsList) {
                var valid = false
                for (skuDetails in skuDetailsList) {
                    if (skuDetails.sku == AuthorizeFunctions.getPurchaseId()) {
                        // A purchase in this update with the same sku also counts as subscribed,
                        // whatever the stored status says.
                        var isSubscribed = AuthorizeFunctions.isSubscribed()
                        for (purchase in purchases) {
                            if (purchase.sku == AuthorizeFunctions.getPurchaseId()) {
                                isSubscribed = true
                            }
                        }
                        // Example: a subscribed user on a tablet with isTabletBannerAdShow false
                        // gets nonVisibilityByRemoval true, so the container is gone even if the
                        // ad loaded; an unsubscribed user sees it only when the load status is
                        // neither UNDETERMINED nor FAIL.
                        if (mBannerAd != null) {
                            val isUptoSpecifiedDeviceBannerAdShow = if (Utils.isTablet(
                                    BaseApplication.context
                                )
                            ) AdSettings.instance()
                                .isTabletBannerAdShow else AdSettings.instance()
                                .isPhoneBannerAdShow
                            val nonVisibilityByRemoval =
                                isSubscribed && !isUptoSpecifiedDeviceBannerAdShow
                            val nonVisibilityByFailedLoading =
                                mBannerAd!!.loadStatus == LoadStatus.UNDETERMINED || mBannerAd!!
                                    .loadStatus == LoadStatus.FAIL
                            val visibility =
                                !nonVisibilityByRemoval && !nonVisibilityByFailedLoading
                            if (visibility) {
                                mBannerAd!!.adContainer.visibility = View.VISIBLE
                            } else {
                                mBannerAd!!.adContainer.visibility = View.GONE
                            }
                        }
                        valid = true
                    }
                }
                // When no product matches the stored purchase id, the subscription drawer item is
                // removed and the banner shown.
                if (!valid) {
                    removeSubscriptionMenuItem()
                    mBannerAd!!.adContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Queries purchases as soon as the billing service reports a connection.
     */
    override fun onServiceConnected() {
        mBillingManager!!.queryPurchases()
    }

    /**
     * At app start the post id and URL come from the options; later they come from the extras
     * onOpenedFromPush wrote. A non-zero post id wins over a URL, and with neither the splash
     * screen starts and this activity finishes.
     */
    private fun loadFromPush(isOnAppStart: Boolean) {
        val postId: Int
        val url: String
        if (isOnAppStart) {
            postId = options.postId ?: 0
            url = options.url ?: ""
        } else {
            postId = intent.getIntExtra("EXTRA_POST_ID", 0)
            url = intent.getStringExtra("EXTRA_URL") ?: ""
        }

        if (postId != 0) {
            val options = ArticleOptions(postId, "")
            // Only this path goes through a request code, so only an article opened at app start
            // brings control back to onActivityResult.
            startActivityFromPush(isOnAppStart, ArticleActivity.newIntent(this, options))
            overridePendingTransition(R.anim.right_to_left, android.R.anim.fade_out)
        } else if (url.isNotEmpty()) {
            val options = WebOptions("", url, NavigationType.LINK.toString(), true)
            WebActivity.startActivity(this, options)
            overridePendingTransition(R.anim.right_to_left, android.R.anim.fade_out)
        } else {
            val intent =
                Intent(this, SplashScreenActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Tabbed navigation takes priority over horizontal; with neither, one posts fragment tagged
     * homescreen is added, a web list or a native category list depending on the post list type.
     */
    private fun setupNavigation(theme: IThemeSettings) {
        val isTabbedNavigation = Config.instance().tabbedNavigationEnabled
        val isHorizontalNavigation = Config.instance().horizontalNavigationEnabled
        if (isTabbedNavigation) {
            setupBottomNavigation(theme)
        } else if (isHorizontalNavigation) {
            setupHorizontalNavigation()
        } else {
            @SuppressLint("CommitTransaction") val fragment = if (PostSettings.instance()
                    .type === ListType.WEB) EndpointFragmentFactory.getFragment(
                NavigationType.LINK,
                SettingsUtils.getWebPostsUrl()
            ) else EndpointFragmentFactory.getFragment(
                NavigationType.CATEGORY,
                SettingsUtils.getPostsUrl()
            )
            fragmentManager.beginTransaction().add(
                R.id.container, fragment,
                "homescreen"
            ).commitAllowingStateLoss()
        }
    }

    /**
     * Colors the system navigation bar like the tab bar, white when the tab color cannot be
     * parsed, and for a bright tab color flips the light-navigation-bar flag with xor.
     */
    override fun setupNavigationBarColor(theme: IThemeSettings) {
        // Use tabColor for the navigation bar
        val tabColor = Utils.safeParseColor(theme.tabColor, Color.WHITE)
        window.navigationBarColor = tabColor
        if (!SettingsUtils.isColorDark(tabColor)) {
            // Change icons to darker if tabColor is bright.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /**
     * Adds one WildcardFragment built from WildcardOptions(0, true) as the whole screen, tagged
     * horizontal.
     */
    private fun setupHorizontalNavigation() {
        val options = WildcardOptions(0, true)
        val fragment: Fragment = WildcardFragment.newInstance(options)
        fragmentManager.beginTransaction()
            .add(R.id.container, fragment, "horizontal")
            .commitAllowingStateLoss()
    }

    /**
     * Builds one menu item and, for each handled type, one fragment per enabled tab, then adds all
     * fragments to the container at once with only one visible, so later tab switches just hide
     * and show.
     */
    private fun setupBottomNavigation(theme: IThemeSettings) {
        val tabs = BottomNavigation.instance().tabs
        binding.bottomNavigation.visibility = View.VISIBLE
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this)
        var fragmentAddedFlag = false
        val menu = binding.bottomNavigation.menu
        // Menu ids count enabled tabs from 1 while i counts all tabs; with tabs [enabled,
        // disabled, enabled], the third tab gets menu id 2 but keeps index 2 in its options and
        // NavigationItem.
        var id = 0
        for (i in tabs.indices) {
            val tab = tabs[i]
            if (tab.enabled) {
                val type = tab.type
                var fragment: Fragment? = null
                if (type != null) {
                    when (type) {
                        TabType.LINK -> {
                            // A link tab with child items becomes a wildcard fragment; a plain
                            // link loads its endpoint URL in a web fragment numbered i + 1.
                            if (tab.items.size > 0) {
                                val options = WildcardOptions(i)
                                fragment = WildcardFragment.newInstance(options)
                                fragmentList.add(
                                    NavigationItem(i, type, fragment)
                                )
                            } else {
                                fragment = WebEndpointFragment.Builder()
                                    .setUrl(tab.endpointUrl)
                                    .setType(NavigationType.LINK)
                                    .setBottomTabNumber(i + 1)
                                    .build()
                                fragmentList.add(
                                    NavigationItem(i, type, fragment)
                                )
                            }
                        }
                        TabType.SECTIONS -> {
                            fragment = WebEndpointFragment.Builder()
                                .setUrl(SettingsUtils.getSectionsUrl())
                                .setType(NavigationType.LINK)
                                .setBottomTabNumber(i + 1)
                                .build()
                            fragmentList.add(
                                NavigationItem(i, type, fragment)
                            )
                        }
                        // Favorites come from a web URL for web post lists, or from the local
                        // database for native ones.
                        TabType.FAVORITES -> {
                            @SuppressLint("CommitTransaction") val favoritesTab: Fragment?
                            if (PostSettings.instance().type === ListType.WEB) {
                                favoritesTab = WebEndpointFragment.Builder()
                                    .setUrl(DatabaseFunctions.getFavoritesUrl())
                                    .setType(NavigationType.FAVORITES)
                                    .build()
                                fragmentList.add(
                                    NavigationItem(i, type, favoritesTab)
                                )
                            } else {
                                favoritesTab = NativeEndpointFragment.Builder()
                                    .setPosts(DatabaseFunctions.getFavorites(BaseApplication.getInstance()))
                                    .setType(NavigationType.FAVORITES)
                                    .build()
                                fragmentList.add(
                                    NavigationItem(i, type, favoritesTab)
                                )
                            }
                            fragment = favoritesTab
                        }
                        TabType.HOMESCREEN, TabType.LIST -> {
                            @SuppressLint("CommitTransaction") val options = WildcardOptions(i)
                            fragment = WildcardFragment.newInstance(options)
                            fragmentList.add(
                                NavigationItem(i, type, fragment)
                            )
                        }
                        TabType.SETTINGS -> {
                            fragment = SettingsFragment()
                            fragmentList.add(
                                NavigationItem(i, type, fragment)
                            )
                        }
                        else -> {}
                    }
                }

                // If adding a menu item throws, setup stops here, so no fragments are attached and
                // no colors applied.
                try {
                    menu.add(Menu.NONE, ++id, Menu.NONE, tab.label)
                } catch (e: IllegalArgumentException) {
                    // Theoretically should not occur, just a safe check
                    e.printStackTrace()
                    return
                }

                // Captured now because the icon loads asynchronously; right after the add,
                // menu.size() is the new item's position plus one, so the third item added reads
                // getItem(2).
                val activeMenuId = menu.size()
                Glide
                    .with(this)
                    .load(tab.iconUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : SimpleTarget<Bitmap?>(64, 64) {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap?>?
                        ) {
                            val menuItem = menu.getItem(activeMenuId - 1)
                            val drawable = BitmapDrawable(resources, resource)
                            menuItem.setIcon(drawable)
                        }
                    })
            }
        }
        // Tags are list indices as strings. Only the first link, list or homescreen fragment
        // starts visible and becomes activeFragment; every other fragment is added hidden.
        for (i in fragmentList.indices) {
            val navigationItem = fragmentList[i]
            when (navigationItem.type) {
                TabType.LINK, TabType.LIST, TabType.HOMESCREEN -> {
                    if (!fragmentAddedFlag) {
                        fragmentAddedFlag = true
                        fragmentManager.beginTransaction()
                            .add(
                                R.id.container,
                                navigationItem.fragment,
                                i.toString()
                            )
                            .commitAllowingStateLoss()
                        activeFragment = navigationItem.fragment
                    } else {
                        fragmentManager.beginTransaction()
                            .add(
                                R.id.container,
                                navigationItem.fragment,
                                i.toString()
                            )
                            .hide(navigationItem.fragment)
                            .commitAllowingStateLoss()
                    }
                }
                TabType.SETTINGS, TabType.FAVORITES, TabType.SECTIONS -> {
                    fragmentManager.beginTransaction()
                        .add(R.id.container, navigationItem.fragment, i.toString())
                        .hide(navigationItem.fragment)
                        .commitAllowingStateLoss()
                }
                else -> {}
            }
        }
        // Get tab colors
        val tabIconActiveColor = theme.tabIconActiveColor
        val tabIconInactiveColor = theme.tabIconInactiveColor
        val tabColor = theme.tabColor
        binding.bottomNavigation.itemIconTintList =
            Utils.selectorForColor(tabIconActiveColor, tabIconInactiveColor)
        binding.bottomNavigation.itemTextColor =
            Utils.selectorForColor(tabIconActiveColor, tabIconInactiveColor)
        binding.bottomNavigation.setBackgroundColor(Utils.safeParseColor(tabColor, Color.WHITE))

        // Remove the padding of the large labels of the bottom navigation items
        val menuView = binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        // The casts take the first child to be the menu view holding one BottomNavigationItemView
        // per menu item.
        for (mi in 0 until menuView.childCount) {
            val item = menuView.getChildAt(mi) as BottomNavigationItemView
            val largeLabel =
                item.findViewById<View>(R.id.largeLabel)
            if (largeLabel is TextView) {
                largeLabel.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Removes the subscribe entry from the drawer menu; removeItem does nothing when no item has
     * that id.
     */
    private fun removeSubscriptionMenuItem() {
        val menu = navigationView.menu
        menu.removeItem(R.id.subscribe_navigation_menu_item)
    }

    private fun startActivityFromPush(isOnAppStart: Boolean, intent: Intent) {
        if (isOnAppStart) {
            startActivityForResult(intent, PUSH_ON_APP_START_REQUEST_CODE)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Tag links open in a custom tab and links ending with # are ignored; any other link is
     * resolved by the API on a background thread and opens a category as a web page, a post as an
     * article, or a page at the original URL. A null or other type opens nothing.
     */
    private fun handleDeepLinking(finalUrl: String) {
        if (LinkUtil.isTag(finalUrl)) {
            LinkUtil.openInCustomTab(this, finalUrl)
        } else if (!finalUrl.endsWith("#")) {
            Thread(Runnable {
                val zalverelAPI = ZalverelAPI()
                val responseMetaData = zalverelAPI.getPostFromUrlRetrofit(finalUrl, true, 0)
                if (responseMetaData.type == null) {
                    return@Runnable
                }
                when (responseMetaData.type) {
                    "category" -> {
                        val category: String = responseMetaData.title
                        val categoryId = responseMetaData.ID
                        val categoryUrl = SettingsUtils.getCategoryUrl(categoryId)
                        val options = WebOptions(category, categoryUrl, NavigationType.LINK.toString(), true)
                        WebActivity.startActivity(this@HomepageActivity, options)
                    }
                    "post" -> {
                        val postId = responseMetaData.ID
                        val options = ArticleOptions(postId, "")
                        ArticleActivity.startActivity(this@HomepageActivity, options)
                    }
                    "page" -> {
                        val title: String = responseMetaData.title
                        val options = WebOptions(title, finalUrl, NavigationType.LINK.toString(), true)
                        WebActivity.startActivity(this@HomepageActivity, options)
                    }
                }
            }).start()
        }
    }

    /**
     * True for a push launch that carries a post id or a non-empty URL; onActivityCreated then
     * skips starting config loading.
     */
    private val isNewScreenPush: Boolean
        get() {
            if (options.fromPush) {
                if (options.postId != null || !options.url.isNullOrEmpty()) {
                    return true
                }
            }
            return false
        }

    /**
     * Tint for the search icons: white on a dark header color, gray otherwise, read from the
     * current theme.
     */
    private val iconColor: Int
        get() {
            val currentTheme = ThemeUtils.getCurrentTheme(resources.configuration)
            val headerColor = currentTheme.headerColor
            return if (SettingsUtils.isColorDark(headerColor)) Color.WHITE else Color.GRAY
        }

    companion object {
        /**
         * Request code for articles started from a push at app start; matched in onActivityResult.
         */
        private const val PUSH_ON_APP_START_REQUEST_CODE = 0

        /**
         * Opens the shake listener's dialog when demo mode is on but no URL is set.
         */
        private fun initializeDemoMode() {
            if (SettingsUtils.isInDemoModeButHasNoUrl()) {
                ShakeSensorListener.getShakeListener().showDialog(null)
            }
        }

        /**
         * Runs config loading on the shared thread pool executor, so it can run alongside other
         * AsyncTasks.
         */
        private fun startConfigLoading() {
            ConfigLoadingTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        /**
         * Stores the options under the EXTRA_ARTICLE_OPTIONS key.
         */
        @JvmStatic
        fun newIntent(context: Context, options: HomepageOptions): Intent {
            val intent = Intent(context, HomepageActivity::class.java)
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            return intent
        }

        /**
         * Uses the same extra as newIntent, plus FLAG_ACTIVITY_NEW_TASK so any Context, not only
         * an Activity, can start it.
         */
        @JvmStatic
        fun startActivity(context: Context, options: HomepageOptions) {
            val intent = Intent(context, HomepageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            context.startActivity(intent)
        }
    }
}
