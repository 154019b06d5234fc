package com.motorola.cn.deskclock.data

import android.content.Context
import android.os.Bundle
import java.util.Locale

/**
 * One world-clock city. [name] has the form "<index letter>#<display name>", e.g. "B#Beijing":
 * the letter files the city under its A-Z section, the rest is the name shown.
 */
class CityObj(name: String?, timeZone: String?, cityId: String?) {
    @JvmField var mCityName: String? = name
    @JvmField var mTimeZone: String? = timeZone
    @JvmField var mCityId: String? = cityId
    @JvmField var mCountry: String? = null

    /** The section letter before '#', upper-cased; empty when the name has none. */
    val indexString: String?
        get() {
            val n = mCityName ?: return ""
            val sep = n.indexOf('#')
            return if (sep > 0) n.substring(0, sep).uppercase(Locale.getDefault()) else ""
        }

    /** Sort key of the section (the index letter). */
    val index: String
        get() = indexString ?: ""

    /** The display name after '#'. */
    val showCityName: String?
        get() {
            val n = mCityName ?: return null
            val sep = n.indexOf('#')
            return if (sep >= 0) n.substring(sep + 1) else n
        }

    /** The local city is the entry without a real city id ("C0" or none). */
    fun isLocalCity(context: Context?): Boolean {
        return mCityId.isNullOrEmpty() || LOCAL_CITY_ID == mCityId
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(KEY_CITY_ID, mCityId)
        bundle.putString(KEY_CITY_NAME, showCityName)
        bundle.putString(KEY_TIME_ZONE, mTimeZone)
        bundle.putString(KEY_COUNTRY, mCountry)
        return bundle
    }

    override fun toString(): String {
        return "CityObj(id=$mCityId, name=$mCityName, tz=$mTimeZone)"
    }

    companion object {
        const val LOCAL_CITY_ID = "C0"
        const val KEY_CITY_ID = "city_id"
        const val KEY_CITY_NAME = "city_name"
        const val KEY_TIME_ZONE = "time_zone"
        const val KEY_COUNTRY = "country"
    }
}
