/*
 * Shows a web endpoint fragment under a themed toolbar, configured by the WebOptions passed in the
 * launching intent. Once the base activity calls onActivityCreated, it adds the fragment,
 * registers local broadcast receivers, and styles the toolbar and status bar. onDestroy
 * unregisters those receivers. Unless actions are disabled, the options menu shows a cart item
 * with a badge, which the order-number broadcast refreshes later. The other two broadcasts close
 * the screen.
 */
package com.zalverel.ui.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.android.eyewitnessnewsbahamas.databinding.ActivityTypeLinkBinding
import com.zalverel.application.AppResources
import com.zalverel.config.AppSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.tools.PianoClient
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.utils.CartSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

import org.apache.commons.text.StringEscapeUtils

import ru.nikartm.support.ImageBadgeView

class WebActivity : ConfigurableActivity<WebOptions, ActivityTypeLinkBinding>() {

    /**
     * Set only when onCreateOptionsMenu inflates the menu. While disableAction is true it stays
     * null, and the order-number receiver then does nothing.
     */
    private var itemCart : MenuItem? = null

    companion object{
        /**
         * Builds the launch intent without starting it, so the caller decides how to start it.
         */
        @JvmStatic
        fun newIntent(context: Context, options: WebOptions) : Intent {
            return Intent(context, WebActivity::class.java)
                .putExtra("EXTRA_ARTICLE_OPTIONS", options)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this launch from a context that is not an activity, such as
         * the application context.
         */
        @JvmStatic
        fun startActivity(context: Context, options: WebOptions){
            context.startActivity(Intent(context, WebActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("EXTRA_ARTICLE_OPTIONS", options)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate, so it is already set while the
        // superclass's onCreate runs.
        binding = ActivityTypeLinkBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the same exit animation as the OAuth receiver, so the back button, the up arrow and
        // that broadcast all leave the screen alike.
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        supportFragmentManager.beginTransaction()
            .apply {
                add(
                    R.id.fragment_container,
                    WebEndpointFragment.Builder()
                        .setUrl(options.endpoint)
                        .setType(options.navigationType)
                        .setFromActivity(options.fromActivity)
                        .build()
                )
            }.commit()
        // The OAuth receiver is registered only when PianoClient is enabled; the other two
        // receivers are always registered.
        if(PianoClient.isEnabled())
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(updatingOAuthState, IntentFilter("updated-oauth-state"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(shouldCloseActivity, IntentFilter("should-close-activity"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updatingOrderNumber, IntentFilter("updated-order-number"))

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar, theme.headerColor)

        // The title is shown only when the resource flag allows it and the title is non-empty.
        // Otherwise the toolbar stays untitled, because the default title is turned off above.
        if (AppResources.getBoolean(R.bool.show_page_titles) && options.title.isNotEmpty()) {
            // Titles may carry XML entities, so "Tom &amp; Jerry" becomes "Tom & Jerry".
            val decodedTitle = StringEscapeUtils.unescapeXml(options.title)
            ToolbarUtils.setTitle(binding.toolbar.toolbar, decodedTitle, theme.headerTextColor)
        }
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
    }

    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // disableAction defaults to true, and in that case no menu is inflated.
        if (options.disableAction)
            return super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_web_activity, menu)

        itemCart = menu.findItem(R.id.action_cart)

        // When the cart icon is turned off, the item is hidden and setup stops here, before any
        // badge lookup.
        if (!AppSettings.instance().displayCartIcon) {
            itemCart?.isVisible = false
            return true
        }
        if (SettingsUtils.isActionBarTextDark()) {
            // SRC_IN keeps the drawable's shape but replaces its colour with gray.
            val filter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
            val drawable = resources.getDrawable(R.drawable.ic_cart)
            drawable.colorFilter = filter
            itemCart?.icon = drawable
        }
        val actionView: View? = itemCart?.actionView
        actionView?.setOnClickListener { CartSettings.startCheckout(this) }

        val number = CartSettings.getCurrentNumber()
        // The cast expects the action view to contain an ImageBadgeView with this id. The badge
        // starts at the cart's current count, so 3 items show 3.
        val cartBadge: ImageBadgeView = actionView?.findViewById(R.id.cart_menu_icon) as ImageBadgeView
        cartBadge.badgeValue = number

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingOAuthState)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingOrderNumber)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shouldCloseActivity)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation goes through onBackPressed to get the custom animation. Every other item
        // is reported as handled with no further action.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            true
        }
    }

    /**
     * Closes the screen when the OAuth state changes, with the same animation as back.
     */
    private val updatingOAuthState = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        }
    }

    /**
     * Closes the screen with the default transition.
     */
    private val shouldCloseActivity = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Reads the count from CartSettings rather than from the intent, then writes it to the badge.
     */
    private val updatingOrderNumber = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            itemCart?.let {
                val actionView: View = it.actionView
                val number = CartSettings.getCurrentNumber()
                val cartBadge: ImageBadgeView = actionView.findViewById(R.id.cart_menu_icon)
                cartBadge.badgeValue = number
            }
        }
    }
}
