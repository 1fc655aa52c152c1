/*
 * Holds an ad container and its last load result. finishLoading records the result first and then
 * notifies the listener, which can read loadStatus.
 */
package com.zalverel.tools.ads

import android.widget.RelativeLayout

class AdPlace(val adContainer: RelativeLayout) {

    enum class LoadStatus {
        UNDETERMINED, SUCCESS, FAIL
    }

    interface AdFinishedLoadingListener {
        fun onAdLoadFinished()
    }

    var loadStatus: LoadStatus = LoadStatus.UNDETERMINED
    /**
     * There is only one listener, and setting another replaces it.
     */
    private var listener: AdFinishedLoadingListener? = null

    fun setFinishedLoadingListener(listener: AdFinishedLoadingListener) {
        this.listener = listener
    }

    fun finishLoading(status: LoadStatus) {
        loadStatus = status
        listener?.onAdLoadFinished()
    }
}
