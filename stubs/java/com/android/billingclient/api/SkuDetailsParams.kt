// Stand-in for Play billing 3.x, which is not served here.
package com.android.billingclient.api

class SkuDetailsParams private constructor(internal val skus: List<String>) {
    class Builder {
        private var skus: List<String>? = null

        fun setSkusList(skus: List<String>) = apply { this.skus = skus }

        fun setType(type: String) = this

        fun build() = SkuDetailsParams(skus!!)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
