// Stand-in for Play billing 3.x, which is not served here.
package com.android.billingclient.api

class BillingFlowParams private constructor() {
    class Builder {
        fun setSkuDetails(skuDetails: SkuDetails) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
