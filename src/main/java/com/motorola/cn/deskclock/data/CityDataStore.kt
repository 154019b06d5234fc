package com.motorola.cn.deskclock.data

import android.content.SharedPreferences
import java.util.LinkedHashMap

/**
 * Keeps the chosen world cities in the preferences ("number_of_cities" and, per slot i,
 * "city_id_i", "city_name_i", "city_tz_i") and reads the built-in city table.
 */
class CityDataStore(private val dataSource: CityDataSource) {

    fun writeCities(prefs: SharedPreferences, cities: Map<out String?, CityObj?>) {
        CityCountReader.save(prefs, cities)
    }

    fun readCities(prefs: SharedPreferences): LinkedHashMap<String?, CityObj> {
        val result = LinkedHashMap<String?, CityObj>()
        for ((id, city) in CityCountReader.read(prefs)) {
            result[id] = city
        }
        return result
    }

    /** The saved cities in their order; the built-in table's zone wins where the id is known. */
    fun readCitiesWithDb(
        prefs: SharedPreferences,
        citiesDb: Map<String, CityObj?>
    ): LinkedHashMap<String?, CityObj?> {
        val result = LinkedHashMap<String?, CityObj?>()
        for ((id, city) in CityCountReader.read(prefs)) {
            val dbCity = citiesDb[id]
            if (dbCity != null) {
                city.mTimeZone = dbCity.mTimeZone
                city.mCountry = dbCity.mCountry
            }
            result[id] = city
        }
        return result
    }

    /** All built-in cities keyed by id. */
    fun loadCities(): MutableMap<String, CityObj> {
        val result = LinkedHashMap<String, CityObj>()
        for (city in dataSource.loadAll()) {
            result[city.mCityId ?: continue] = city
        }
        return result
    }

    fun loadAll(): Array<CityObj> = dataSource.loadAll()

    fun saveCounts(prefs: SharedPreferences, cities: Map<out String?, CityObj?>) {
        writeCities(prefs, cities)
    }

    fun loadCounts(prefs: SharedPreferences): LinkedHashMap<String, CityObj> {
        return CityCountReader.read(prefs)
    }
}
