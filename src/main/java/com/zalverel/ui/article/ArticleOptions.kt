/*
 * Carries a post id and a category string between screens as a Parcelable.
 */
package com.zalverel.ui.article

import android.os.Parcel
import android.os.Parcelable

data class ArticleOptions(val id: Int, val categories: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeString(categories)
    }

    companion object CREATOR : Parcelable.Creator<ArticleOptions> {
        /**
         * Reads the id and then the categories, the same order writeToParcel writes them; a null
         * string fails here.
         */
        override fun createFromParcel(parcel: Parcel) = ArticleOptions(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ArticleOptions>(size)
    }
}
