/*
 * Builds CityObj entries for the fixed id-to-zone table in CITIES. For each id it looks up a
 * string resource of the same name through StringUtil and drops the city when the lookup returns
 * 0. The name taken from that string is stored as "<first letter upper-cased>#<name>", the form
 * CityObj splits into an index letter and a display name. countryOf reads the country field from
 * the same string. The result is sorted by display name, so the order of CITIES does not reach
 * callers.
 */
package com.motorola.cn.deskclock.data

import android.content.Context
import com.motorola.cn.deskclock.utils.StringUtil

/**
 * The built-in city table: each city id with its time zone. The name and country come from the
 * string resource named by the city id, written "name=<city>|country=<country>".
 */
class CityDataSource(context: Context) {
    /**
     * Falls back to the given context when it has no application context.
     */
    private val appContext: Context = context.applicationContext ?: context

    fun loadAll(): Array<CityObj> {
        val result = ArrayList<CityObj>()
        for ((id, zone) in CITIES) {
            val resId = StringUtil.getStringResourceId(appContext, id)
            if (resId == 0) {
                continue
            }
            val value = appContext.getString(resId)
            val name = StringUtil.extractValue(value).trim()
            // The name "tokyo" becomes "T#tokyo", filed under T. An empty name gives "#", which
            // has no index letter because the '#' is at position 0.
            val city = CityObj(name.take(1).uppercase() + "#" + name, zone, id)
            city.mCountry = countryOf(value)
            result.add(city)
        }
        // sortBy compares plain strings, so the order follows character codes rather than the
        // locale's collation.
        result.sortBy { it.showCityName }
        return result.toTypedArray()
    }

    private fun countryOf(value: String): String? {
        // Fields after the first '|' are checked in turn, each split at its first '=' or ':':
        // "name=Tokyo|country=Japan" yields "country" and "Japan", returned as " (Japan)".
        val parts = value.split("|")
        for (part in parts.drop(1)) {
            val kv = part.split("=", ":", limit = 2)
            if (kv.size == 2 && kv[0].trim() == "country") {
                // Shown right after the name in the city list: "Tokyo (Japan)".
                return " (" + kv[1].trim() + ")"
            }
        }
        // A string with no country field leaves mCountry null.
        return null
    }

    /**
     * Ids are not consecutive, and each zone is an IANA time-zone id.
     */
    companion object {
        /** City id to IANA time zone. */
        val CITIES: List<Pair<String, String>> = listOf(
            "C1" to "Africa/Abidjan",
            "C2" to "Asia/Dubai",
            "C3" to "Europe/Amsterdam",
            "C4" to "Europe/Athens",
            "C5" to "Pacific/Auckland",
            "C6" to "Asia/Baghdad",
            "C7" to "Asia/Bangkok",
            "C8" to "Europe/Madrid",
            "C256" to "Asia/Shanghai",
            "C9" to "Europe/Berlin",
            "C10" to "America/Bogota",
            "C11" to "America/Argentina/Buenos_Aires",
            "C12" to "Africa/Cairo",
            "C13" to "Africa/Johannesburg",
            "C40" to "America/Chicago",
            "C14" to "Asia/Kolkata",
            "C15" to "America/Denver",
            "C16" to "Europe/Dublin",
            "C17" to "Asia/Dhaka",
            "C18" to "Europe/Istanbul",
            "C19" to "Pacific/Fiji",
            "C20" to "Europe/Helsinki",
            "C21" to "Asia/Ho_Chi_Minh",
            "C22" to "Asia/Hong_Kong",
            "C23" to "Pacific/Honolulu",
            "C24" to "Asia/Jakarta",
            "C25" to "Asia/Jerusalem",
            "C26" to "Asia/Kabul",
            "C27" to "Asia/Karachi",
            "C28" to "Asia/Kathmandu",
            "C29" to "Asia/Kuala_Lumpur",
            "C30" to "Africa/Lagos",
            "C31" to "America/Lima",
            "C32" to "Europe/Lisbon",
            "C178" to "Europe/London",
            "C33" to "America/Los_Angeles",
            "C34" to "Asia/Manila",
            "C35" to "America/Mexico_City",
            "C36" to "Europe/Moscow",
            "C37" to "Africa/Nairobi",
            "C38" to "America/New_York",
            "C39" to "Europe/Oslo",
            "C41" to "Europe/Paris",
            "C42" to "Europe/Prague",
            "C43" to "America/Panama",
            "C44" to "Asia/Qatar",
            "C45" to "America/Regina",
            "C46" to "Atlantic/Reykjavik",
            "C47" to "Europe/Rome",
            "C48" to "Asia/Riyadh",
            "C88" to "America/Sao_Paulo",
            "C49" to "Asia/Seoul",
            "C50" to "Asia/Singapore",
            "C51" to "Australia/Sydney",
            "C52" to "Asia/Taipei",
            "C53" to "Asia/Tehran",
            "C54" to "Asia/Tokyo",
            "C55" to "America/Toronto",
            "C56" to "Asia/Ulaanbaatar",
            "C57" to "Europe/Vienna",
            "C58" to "America/Vancouver",
            "C59" to "Europe/Warsaw",
            "C60" to "Asia/Yangon",
            "C61" to "Europe/Zurich",
        )
    }
}
