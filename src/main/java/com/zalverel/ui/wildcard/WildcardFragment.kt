/*
 * Shows one configured bottom-navigation tab as swipeable pages. Each enabled sub-item of the tab
 * becomes a page under a labelled tab strip. A tab with no enabled sub-items becomes a single
 * page, and the strip is hidden. Each page's fragment comes from the endpoint factory, chosen by
 * the item's type and URL.
 */
package com.zalverel.ui.wildcard

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.eyewitnessnewsbahamas.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalverel.config.BottomNavigation
import com.zalverel.config.type.NavigationType
import com.zalverel.config.type.TabType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.utils.SettingsUtils

class WildcardFragment : Fragment(R.layout.fragment_wildcard) {

    companion object {
        private const val EXTRA_OPTIONS = "EXTRA_OPTIONS"

        @JvmStatic
        fun newInstance(options: WildcardOptions): WildcardFragment {
            return WildcardFragment().apply {
                // The options go into the arguments so they survive the fragment being recreated.
                arguments = Bundle().apply { putParcelable(EXTRA_OPTIONS, options) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options = requireArguments().getParcelable<WildcardOptions>(EXTRA_OPTIONS)!!
        // tabIndex must be a valid index into the configured tabs.
        val tab = BottomNavigation.instance().tabs[options.tabIndex]
        val items = tab.items.filter { it.enabled }
        // Example: three items with one disabled give two pages, and none enabled gives one page
        // built from the tab itself.
        val pages = items.ifEmpty { listOf(tab) }

        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size

            override fun createFragment(position: Int) = fragmentFor(pages[position])
        }
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        if (items.isEmpty()) {
            tabLayout.visibility = View.GONE
        } else {
            TabLayoutMediator(tabLayout, viewPager) { tabView, position ->
                tabView.text = pages[position].label
            }.attach()
        }
    }

    private fun fragmentFor(tab: BottomNavigation.Tab): Fragment =
        if (tab.endpointUrl.isEmpty() && (tab.type == TabType.HOMESCREEN || tab.type == TabType.LIST)) {
            EndpointFragmentFactory.getFragment(NavigationType.CATEGORY, SettingsUtils.getPostsUrl())
        } else {
            EndpointFragmentFactory.getFragment(NavigationType.fromString(tab.type?.name), tab.endpointUrl)
        }
}
