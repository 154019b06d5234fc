package com.motorola.plugin

import android.os.Parcel
import android.os.Parcelable

/**
 * One world-clock city as the cards show it: display name, time-zone id and the city id it was
 * saved under. Travels inside WorldClockInfo.
 */
data class City(
    val city_name: String?,
    val city_time_zone: String?,
    val city_id: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city_name)
        parcel.writeString(city_time_zone)
        parcel.writeString(city_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
