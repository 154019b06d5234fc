/*
 * Wraps a plugin id string as a value type that can be written to and read from a Parcel. toString
 * gives back the raw id.
 */
package com.motorola.plugin.core.context

import android.os.Parcel
import android.os.Parcelable

data class PluginId(val id: String) : Parcelable {

    /**
     * Reads the single string that writeToParcel wrote. A null string in the parcel makes the !!
     * throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return id
    }

    companion object CREATOR : Parcelable.Creator<PluginId> {
        override fun createFromParcel(parcel: Parcel): PluginId {
            return PluginId(parcel)
        }

        override fun newArray(size: Int): Array<PluginId?> {
            return arrayOfNulls(size)
        }
    }

}
