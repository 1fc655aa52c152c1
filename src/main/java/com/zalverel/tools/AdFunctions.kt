/*
 * Fills an ad slot with a grey text banner of fixed dp height, then reports the slot's load
 * result, which the slot's listener then receives.
 */
package com.zalverel.tools

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.tools.ads.AdPlace

// The ad network is not part of this build: a banner is a plain placeholder, and its load
// always succeeds.
object AdFunctions {

    private const val BANNER_HEIGHT_DP = 50

    fun insertAd(
        activity: Activity,
        context: Context,
        adPlace: AdPlace?,
        position: EventsTracker.AdPosition?,
        isInterstitial: Boolean,
        extras: Any?
    ) {
        // Without a slot nothing is drawn and no load result is reported.
        adPlace ?: return
        val banner = TextView(context)
        banner.text = context.getString(R.string.ad_placeholder)
        banner.gravity = Gravity.CENTER
        banner.setBackgroundColor(Color.LTGRAY)
        // Dp to pixels: at density 2.0 the 50 dp banner is 100 px tall.
        val height = (BANNER_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
        // Clearing first keeps repeated calls from stacking banners in one container.
        adPlace.adContainer.removeAllViews()
        adPlace.adContainer.addView(banner, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        adPlace.finishLoading(AdPlace.LoadStatus.SUCCESS)
    }
}
