/*
 * Options for WildcardFragment: the index of the configured tab to show and a horizontal flag,
 * packed into a Parcel as two ints.
 */
package com.zalverel.ui.wildcard

import android.os.Parcel
import android.os.Parcelable

data class WildcardOptions(val tabIndex: Int, val isHorizontal: Boolean = false) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel, and the flag travels as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(tabIndex)
        writeInt(if (isHorizontal) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WildcardOptions> {
        override fun createFromParcel(parcel: Parcel) = WildcardOptions(parcel.readInt(), parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<WildcardOptions>(size)
    }
}
