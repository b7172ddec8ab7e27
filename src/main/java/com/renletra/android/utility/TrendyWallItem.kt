/*
 * An immutable record of one wallpaper that can travel in an Intent; WallpaperTest reads it back
 * from the "WALL" extra.
 */
package com.renletra.android.utility

import android.os.Parcel
import android.os.Parcelable

/**
 * One wallpaper of the feed; the names are the feed's JSON keys.
 */
data class TrendyWallItem(val url: String, val name: String, val collections: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these three writes must match the order of the reads in createFromParcel.
        dest.writeString(url)
        dest.writeString(name)
        dest.writeString(collections)
    }

    companion object CREATOR : Parcelable.Creator<TrendyWallItem> {
        override fun createFromParcel(source: Parcel) =
            TrendyWallItem(source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<TrendyWallItem>(size)
    }
}
