/*
 * Carries the post id and category string that open one article page as a Parcelable, as
 * ArticlePagerAdapter.createFragment does.
 */
package com.zalverel.ui.articledetails

import android.os.Parcel
import android.os.Parcelable

data class ArticleDetailsOptions(val postId: Int, val categories: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(postId)
        writeString(categories)
    }

    companion object CREATOR : Parcelable.Creator<ArticleDetailsOptions> {
        /**
         * Fields are read in the order they were written: post id, then categories.
         */
        override fun createFromParcel(parcel: Parcel) = ArticleDetailsOptions(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ArticleDetailsOptions>(size)
    }
}
