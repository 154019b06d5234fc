/*
 * Stores the world cities as numbered preference slots from 0 to count minus one, each slot
 * holding an id, a name and a time zone. read walks the slots in order into a LinkedHashMap keyed
 * by id, so iteration follows the saved order. save rewrites the slots from 0, skips entries
 * without an id, removes leftover slots above the new count, and writes the count in the same
 * editor. readCount and loadCities return what read returns.
 */
package com.motorola.cn.deskclock.data

import android.content.SharedPreferences
import java.util.LinkedHashMap

/**
 * Reads and writes the saved world cities in the preferences, in their order:
 * "number_of_cities" and, per slot i, "city_id_i", "city_name_i", "city_tz_i".
 */
object CityCountReader {
    const val NUMBER_OF_CITIES = "number_of_cities"
    private const val CITY_ID = "city_id_"
    private const val CITY_NAME = "city_name_"
    private const val CITY_TZ = "city_tz_"

    /**
     * Gives Java callers a static handle on this object.
     */
    @JvmStatic
    val instance: CityCountReader
        get() = this

    @JvmStatic
    fun read(prefs: SharedPreferences): LinkedHashMap<String, CityObj> {
        val cities = LinkedHashMap<String, CityObj>()
        val count = prefs.getInt(NUMBER_OF_CITIES, 0)
        for (i in 0 until count) {
            // A slot without an id is skipped. A repeated id keeps its first position in the map
            // but takes the later slot's name and zone.
            val id = prefs.getString(CITY_ID + i, null) ?: continue
            val city = CityObj(prefs.getString(CITY_NAME + i, null), prefs.getString(CITY_TZ + i, null), id)
            cities[id] = city
        }
        return cities
    }

    fun readCount(prefs: SharedPreferences): LinkedHashMap<String, CityObj> = read(prefs)

    @JvmStatic
    fun loadCities(prefs: SharedPreferences): LinkedHashMap<String, CityObj> = read(prefs)

    @JvmStatic
    fun save(prefs: SharedPreferences, cities: Map<out String?, CityObj?>) {
        val editor = prefs.edit()
        // The old count tells which slots are now unused: with 5 saved and 3 written, slots 3 and
        // 4 are removed.
        val old = prefs.getInt(NUMBER_OF_CITIES, 0)
        var i = 0
        for (city in cities.values) {
            // i advances only when a city is written, so skipping a null city or id leaves no gap
            // in the slot numbers.
            if (city?.mCityId == null) {
                continue
            }
            editor.putString(CITY_ID + i, city.mCityId)
            editor.putString(CITY_NAME + i, city.mCityName)
            editor.putString(CITY_TZ + i, city.mTimeZone)
            i++
        }
        for (j in i until old) {
            editor.remove(CITY_ID + j)
            editor.remove(CITY_NAME + j)
            editor.remove(CITY_TZ + j)
        }
        editor.putInt(NUMBER_OF_CITIES, i)
        // apply writes in the background; the new values are visible to reads of these preferences
        // right away.
        editor.apply()
    }
}
