// Stands in for the view binding the Android Gradle plugin generates from layout_toolbar.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

import com.eyewitnessnewsbahamas.android.R

class LayoutToolbarBinding private constructor(val toolbar: Toolbar) : ViewBinding {
    val actionBarLogo: ImageView = toolbar.findViewById(R.id.actionBarLogo)

    override fun getRoot() = toolbar

    companion object {
        fun bind(view: View) = LayoutToolbarBinding(view as Toolbar)
    }
}
