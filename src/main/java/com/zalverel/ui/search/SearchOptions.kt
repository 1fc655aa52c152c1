/*
 * Carries the search query to SearchActivity as a Parcelable, written and read as a single string.
 */
package com.zalverel.ui.search

import android.os.Parcel
import android.os.Parcelable

data class SearchOptions(val query: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(query)

    companion object CREATOR : Parcelable.Creator<SearchOptions> {
        // The query is a non-null String, so the value written back is never a null string.
        override fun createFromParcel(parcel: Parcel) = SearchOptions(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SearchOptions>(size)
    }
}
