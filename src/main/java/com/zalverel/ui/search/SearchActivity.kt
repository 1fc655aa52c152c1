/*
 * Shows search results for the query in its options. It adds a web endpoint fragment that loads
 * the site's search page, under a back-enabled toolbar that is titled with the query and coloured
 * from the theme.
 */
package com.zalverel.ui.search

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.android.eyewitnessnewsbahamas.databinding.ActivityTypeLinkBinding
import com.zalverel.config.base.IThemeSettings
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.global.extensions.setupActionBarView
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

import java.net.URLEncoder

class SearchActivity : ConfigurableActivity<SearchOptions, ActivityTypeLinkBinding>() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, options: SearchOptions) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; the extra key
            // is the one ConfigurableActivity.options reads.
            context.startActivity(Intent(context, SearchActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EXTRA_ARTICLE_OPTIONS", options))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which places binding.root into the drawer.
        binding = ActivityTypeLinkBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        // The query is form-encoded, so "a&b c" becomes "?s=a%26b+c" after the root URL, which
        // always ends with a slash.
        val url = SettingsUtils.getRootUrl() + "?s=" + URLEncoder.encode(options.query, "UTF-8")
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, WebEndpointFragment.Builder().setUrl(url).build())
            .commit()

        setupActionBarView(this, binding.toolbar.toolbar, theme.headerColor)
        ToolbarUtils.setTitle(binding.toolbar.toolbar, options.query, theme.headerTextColor)
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
    }

    /**
     * Only the status bar follows a night-mode switch; the toolbar keeps the colours it was given
     * at creation.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
