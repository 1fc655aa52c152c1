// Stands in for the view binding the Android Gradle plugin generates from activity_article.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import com.eyewitnessnewsbahamas.android.R

/**
 * Looks up its children once, at construction. The private constructor means instances come only
 * from inflate.
 */
class ActivityArticleBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
    val articleToolbar: Toolbar = rootView.findViewById(R.id.articleToolbar)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent and no attachment, so the caller sets getRoot() as content. The
         * cast fails if the layout root is not a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityArticleBinding(inflater.inflate(R.layout.activity_article, null, false) as LinearLayout)
    }
}
