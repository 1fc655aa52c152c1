package com.zalverel.ui.global.extensions

import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.utils.ToolbarUtils

fun changeFavoriteState(item: MenuItem, isFavorite: Boolean) {
    item.setIcon(if (isFavorite) R.drawable.ic_bookmark_on else R.drawable.ic_bookmark_off)
}

fun ViewPager2.disableUserInput() {
    isUserInputEnabled = false
}

// Four times the touch slop of the pager's inner RecyclerView, which offers only two presets.
fun ViewPager2.reduceDragSensitivity() {
    val recyclerView = getChildAt(0) as RecyclerView
    val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlop.isAccessible = true
    touchSlop.setInt(recyclerView, touchSlop.getInt(recyclerView) * 4)
}

// The toolbar becomes the action bar once, so a click listener set on its menu stays.
fun setupActionBarView(activity: AppCompatActivity, toolbar: Toolbar, color: String) {
    if (activity.supportActionBar == null) {
        activity.setSupportActionBar(toolbar)
    }
    activity.supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowTitleEnabled(false)
    }
    ToolbarUtils.setBackgroundColor(activity, toolbar, color)
}
