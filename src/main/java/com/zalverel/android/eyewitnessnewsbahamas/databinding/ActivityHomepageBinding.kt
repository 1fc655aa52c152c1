// Stands in for the view binding the Android Gradle plugin generates from activity_homepage.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewbinding.ViewBinding

import com.eyewitnessnewsbahamas.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Finds the toolbar, container and bottom navigation once, when constructed; the private
 * constructor leaves inflate as the only way to build one.
 */
class ActivityHomepageBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * The included toolbar gets its own binding, which casts the found view to Toolbar.
     */
    val toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar))
    val container: FrameLayout = rootView.findViewById(R.id.container)
    val bottomNavigation: BottomNavigationView = rootView.findViewById(R.id.bottomNavigation)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates detached from any parent, so the caller must attach getRoot(); the root must be
         * a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityHomepageBinding(inflater.inflate(R.layout.activity_homepage, null, false) as LinearLayout)
    }
}
