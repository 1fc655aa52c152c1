/*
 * Base for screens that take a Parcelable options object from the launching intent and a view
 * binding created by the subclass. onCreate wraps the binding's root in a drawer layout with a
 * navigation view at the start edge. It then records the current night-mode bits, colours the
 * navigation bar, hands the theme to onActivityCreated and builds the drawer menu last. A later
 * configuration change refreshes the theme only when the night-mode bits differ from the recorded
 * ones. While alive, the activity registers itself as the application's current activity.
 */
package com.zalverel.ui.global.views

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding

import com.eyewitnessnewsbahamas.android.R
import com.google.android.material.navigation.NavigationView
import com.zalverel.activity.BaseLoginActivity
import com.zalverel.activity.LoginActivity
import com.zalverel.activity.OAuthActivity
import com.zalverel.activity.PayWallActivity
import com.zalverel.application.BaseApplication
import com.zalverel.config.Config
import com.zalverel.config.LoginSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.LoginType
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.PianoClient
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.Utils

abstract class ConfigurableActivity<O : Parcelable, B : ViewBinding> : AppCompatActivity() {

    /**
     * Read on first access, and it throws if the launching intent has no parcelable under this
     * key; SearchActivity.startActivity supplies it.
     */
    val options: O by lazy { intent.getParcelableExtra<O>("EXTRA_ARTICLE_OPTIONS")!! }
    /**
     * A subclass must assign this before calling super.onCreate, because onCreate adds
     * binding.root to the drawer and fails on an unset lateinit.
     */
    lateinit var binding: B
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits of uiMode, so configuration changes that leave night
     * mode alone can be ignored.
     */
    private var nightMode = 0

    abstract fun onActivityCreated(theme: IThemeSettings)

    abstract fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.currentActivity = this
        navigationView = NavigationView(this)
        drawerLayout = DrawerLayout(this)
        // The screen content fills the drawer, and the navigation view added next slides in from
        // the start edge at its own width.
        drawerLayout.addView(binding.root, DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        drawerLayout.addView(navigationView, DrawerLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT, GravityCompat.START))
        setContentView(drawerLayout)
        nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val theme = ThemeUtils.getCurrentTheme(resources.configuration)
        setupNavigationBarColor(theme)
        onActivityCreated(theme)
        setupNavigationDrawer()
    }

    override fun onResume() {
        super.onResume()
        BaseApplication.activityResumed()
    }

    override fun onDestroy() {
        // Cleared only if no newer screen has taken the slot: if B is created before A is
        // destroyed, A's destroy leaves B in place.
        if (BaseApplication.currentActivity === this) BaseApplication.currentActivity = null
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Example: rotating keeps the night bits equal and does nothing here, while switching to
        // dark mode changes them and reapplies the theme.
        if (newNightMode != nightMode) {
            nightMode = newNightMode
            val theme = ThemeUtils.getCurrentTheme(newConfig)
            setupNavigationBarColor(theme)
            onThemeChanged(theme, newConfig)
        }
    }

    open fun setupNavigationBarColor(theme: IThemeSettings) {
        window.navigationBarColor = Utils.safeParseColor(theme.headerColor, Color.BLACK)
    }

    /**
     * The menu is cleared before items are added, so calling this again rebuilds the items rather
     * than duplicating them.
     */
    fun setupNavigationDrawer() {
        if (!Config.instance().hamburgerNavigationEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            return
        }
        val menu = navigationView.menu
        menu.clear()
        // The sign-in or sign-out item appears only when login is not disabled, and the current
        // authorization picks which one; the subscribe item is always added.
        if (LoginSettings.instance().type != LoginType.DISABLED) {
            if (AuthorizeFunctions.isAuthorized()) {
                menu.add(0, R.id.logout_navigation_menu_item, 0, R.string.sign_out)
            } else {
                menu.add(0, R.id.login_navigation_menu_item, 0, R.string.sign_in)
            }
        }
        menu.add(0, R.id.subscribe_navigation_menu_item, 0, R.string.subscribe)
        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.logout_navigation_menu_item -> AuthorizeFunctions.logout()
                // OAuthActivity is used when PianoClient is enabled and LoginActivity otherwise,
                // both with EXTRA_CAN_BACK set to true.
                R.id.login_navigation_menu_item -> startActivity(
                    Intent(this, if (PianoClient.isEnabled()) OAuthActivity::class.java else LoginActivity::class.java)
                        .putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true)
                )
                R.id.subscribe_navigation_menu_item -> startActivity(Intent(this, PayWallActivity::class.java))
            }
            drawerLayout.closeDrawers()
            // Returning true reports the tap as handled, so the tapped item is shown as selected.
            true
        }
    }
}
