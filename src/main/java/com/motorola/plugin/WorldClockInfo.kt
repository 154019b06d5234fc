/*
 * Parcelable wrapper for a list of City objects. The list is written with writeTypedList and
 * rebuilt with createTypedArrayList through City.CREATOR, so both sides handle just that one list.
 */
package com.motorola.plugin

import android.os.Parcel
import android.os.Parcelable

data class WorldClockInfo(val city: MutableList<City>) : Parcelable {
    /**
     * !! throws if the parcel yields a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(City.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorldClockInfo> {
        override fun createFromParcel(parcel: Parcel): WorldClockInfo {
            return WorldClockInfo(parcel)
        }

        override fun newArray(size: Int): Array<WorldClockInfo?> {
            return arrayOfNulls(size)
        }
    }
}
