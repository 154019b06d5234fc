/*
 * Orders CityObj values by index first and, when the indexes tie, by comparing indexString with
 * the default-locale Collator; compare simply delegates to compareCities.
 */
package com.motorola.cn.deskclock.worldclock

import com.motorola.cn.deskclock.data.CityObj
import java.text.Collator

class CityComparator : Comparator<CityObj> {
    private val collator: Collator = Collator.getInstance()

    fun compareCities(leftCity: CityObj, rightCity: CityObj): Int {
        val diff = leftCity.index.compareTo(rightCity.index)
        return if (diff == 0) {
            collator.compare(leftCity.indexString, rightCity.indexString)
        } else {
            diff
        }
    }

    override fun compare(lhs: CityObj, rhs: CityObj): Int {
        return compareCities(lhs, rhs)
    }

    companion object {
    }
}
