/*
 * Launch options for the homepage are packed by hand into a Parcel: whether it came from a push or
 * a link, plus an optional post id and URL.
 */
package com.zalverel.ui.homepage

import android.os.Parcel
import android.os.Parcelable

data class HomepageOptions(
    val fromPush: Boolean = false, val postId: Int? = null, val url: String? = null, val fromLinking: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel; postId goes through writeValue so that a null id
     * reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(if (fromPush) 1 else 0)
        writeValue(postId)
        writeString(url)
        writeInt(if (fromLinking) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HomepageOptions> {
        override fun createFromParcel(parcel: Parcel) = HomepageOptions(
            parcel.readInt() != 0,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<HomepageOptions>(size)
    }
}
