/*
 * Holds the settings for the web screen and writes them to a Parcel, so they can be rebuilt field
 * by field in the same order.
 */
package com.zalverel.ui.web

import android.os.Parcel
import android.os.Parcelable

import com.zalverel.config.type.NavigationType

data class WebOptions(val title: String,
                      val endpoint: String,
                      val type: String = NavigationType.LINK.toString(),
                      val disableAction: Boolean = true,
                      val fromActivity: Boolean = false
                      ) : Parcelable{

    /**
     * Parsed from the type string on each access; only the string is stored and parcelled.
     */
    val navigationType: NavigationType
        get() = NavigationType.fromString(type)

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(title)
        writeString(endpoint)
        writeString(type)
        // Booleans are written as 1 or 0, and createFromParcel treats any non-zero value as true.
        writeInt(if (disableAction) 1 else 0)
        writeInt(if (fromActivity) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WebOptions> {
        /**
         * Reads must match the write order in writeToParcel. The !! calls throw if a string comes
         * back null.
         */
        override fun createFromParcel(parcel: Parcel) : WebOptions {
            return WebOptions(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WebOptions?> {
            return arrayOfNulls(size)
        }
    }
}
