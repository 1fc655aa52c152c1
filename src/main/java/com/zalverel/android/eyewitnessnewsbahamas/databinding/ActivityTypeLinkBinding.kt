// Stands in for the view binding the Android Gradle plugin generates from activity_type_link.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.viewbinding.ViewBinding

import com.eyewitnessnewsbahamas.android.R

/**
 * Binds only the included toolbar, wrapped in a binding that requires the view to be a Toolbar.
 */
class ActivityTypeLinkBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar))

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated with no parent, so the caller must set getRoot() as content.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityTypeLinkBinding(inflater.inflate(R.layout.activity_type_link, null, false) as LinearLayout)
    }
}
