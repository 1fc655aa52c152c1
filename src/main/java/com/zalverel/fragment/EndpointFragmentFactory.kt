/*
 * Picks the endpoint screen: CATEGORY gets the native fragment, and every other navigation type
 * gets the web fragment. Both are built with the same url and type.
 */
package com.zalverel.fragment

import androidx.fragment.app.Fragment

import com.zalverel.config.type.NavigationType
import com.zalverel.ui.endpoint.NativeEndpointFragment
import com.zalverel.ui.endpoint.WebEndpointFragment

object EndpointFragmentFactory {

    fun getFragment(type: NavigationType, url: String): Fragment =
        if (type == NavigationType.CATEGORY) {
            NativeEndpointFragment.Builder().setUrl(url).setType(type).build()
        } else {
            WebEndpointFragment.Builder().setUrl(url).setType(type).build()
        }
}
