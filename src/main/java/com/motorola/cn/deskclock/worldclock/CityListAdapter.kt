/*
 * Backs a sticky-header, section-indexed list of cities. It builds section start positions and
 * labels from runs of equal indexString, maps sections to positions and back, and binds header and
 * row views. Rows highlight the first case-insensitive match of the search text and are styled as
 * selected when the city is in selectedCities or matches selectedCityId. updateCities swaps the
 * list and search text, rebuilds the sections when the list is non-empty, and notifies observers.
 * All styling is skipped when style is null.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.widget.DashLine
import theme.CityItemStyle
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.util.TimeZone

class CityListAdapter (
    mContext : Context, countries: ArrayList<CityObj>, selectedCities: HashMap<String, CityObj>?, private val style: CityItemStyle?, private val selectedCityId: String?
) : BaseAdapter(), StickyListHeadersAdapter, SectionIndexer {
    private var context = mContext
    private var cities: ArrayList<CityObj> = countries
    /**
     * Start position of each section in cities, in ascending order, with 0 always first.
     */
    private var sectionIndices: IntArray
    /**
     * Label for each entry of sectionIndices, taken from the city at that start position.
     */
    private var sectionLabels: Array<String?>
    private var selectedCities: HashMap<String, CityObj>? = selectedCities
    /**
     * Text highlighted in row names; it stays empty until updateCities supplies one.
     */
    private var searchText = ""

    /**
     * Section tables are built from the constructor list, and updateCities rebuilds them when the
     * new list is non-empty. The list must be non-empty, because cities[0] is read unconditionally.
     */
    init {
        sectionIndices = buildSectionIndices()
        sectionLabels = buildSectionLabels()
    }

    /**
     * A new section starts wherever indexString differs from the previous city's, so equal strings
     * share a section only when adjacent; for A,A,B,B,B,C this gives [0,2,5].
     */
    private fun buildSectionIndices(): IntArray {
        val positions: MutableList<Int> = ArrayList()
        var lastFirstChar = cities[0].indexString
        positions.add(0)
        for (i in 1 until cities.size) {
            val city = cities[i]
            if (city.indexString != lastFirstChar) {
                lastFirstChar = city.indexString
                positions.add(i)
            }
        }
        return positions.toIntArray()
    }

    private fun buildSectionLabels(): Array<String?> {
        // Labels line up with sectionIndices by position, so [0,2,5] above yields [A,B,C].
        val labels = arrayOfNulls<String>(sectionIndices.size)
        for (i in labels.indices) {
            labels[i] = cities[sectionIndices[i]].indexString
        }
        return labels
    }

    fun updateCities(cities: ArrayList<CityObj>, searchText: String) {
        this.cities = cities
        this.searchText = searchText
        // An empty list leaves the previous section tables in place, because building them reads
        // cities[0].
        if (cities.isNotEmpty()) {
            sectionIndices = buildSectionIndices()
            sectionLabels = buildSectionLabels()
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) : CityObj{
        return cities[position]
    }

    fun getIndexStringAt(index: Int) : String{
        return cities[index].indexString.toString()
    }

    override fun getSections(): Array<String?> {
        return sectionLabels
    }

    override fun getCount(): Int {
        return cities.size
    }

    /**
     * Ids are just positions, so they do not follow a city across updateCities.
     */
    override fun getItemId(posi: Int): Long {
        return posi.toLong()
    }

    override fun getPositionForSection(section: Int): Int {
        val index: Int
        // Out-of-range sections are clamped: with three sections, 5 maps to the last section's
        // start and -1 to position 0.
        if (section >= sectionIndices.size) {
            index = sectionIndices.size - 1
        } else if (section < 0) {
            index = 0
        } else {
            index = section
        }
        return sectionIndices[index]
    }

    override fun getSectionForPosition(position: Int): Int {
        // Finds the first section that starts after position and returns the one before it: with
        // starts [0,3,7], position 5 stops at 7 and gives 1, while 8 passes them all and gives 2.
        for (i in sectionIndices.indices) {
            if (position < sectionIndices[i]) {
                return i - 1
            }
        }
        return sectionIndices.size - 1
    }

    inner class HeaderViewHolder(convertView: View) {
        val rootLayout : View = convertView.findViewById(R.id.root_layout)
        val pinnedHeaderView : TextView = convertView.findViewById(R.id.textView_pinned_header)
        val dashLine : DashLine = convertView.findViewById(R.id.dash_line)
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: HeaderViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.pinner_header_list_item, parent, false)
            holder = HeaderViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as HeaderViewHolder
        }
        // Positions beyond the list keep whatever text the recycled header already showed.
        if (position < cities.size) {
            val city = cities[position]
            holder.pinnedHeaderView.text = city.indexString
        }
        applyHeaderStyle(holder)
        return view
    }

    private fun applyHeaderStyle(holder: HeaderViewHolder) {
        if (style == null) return
        holder.rootLayout.setBackgroundResource(style.headerBackground())
        holder.dashLine.setLineColor(ContextCompat.getColor(context, style.dashLineColor()))
    }

    override fun getHeaderId(position: Int): Long {
        if (position < cities.size) {
            // The header id is the sum of the label's character codes, so "AB" gives 65+66=131 and
            // cities with equal indexString share one header; a null indexString throws here.
            val word = cities[position].indexString!!
            var id = 0
            for (c in word) {
                id += c.toInt()
            }
            return id.toLong()
        }
        // All positions beyond the list fall under header id 0.
        return 0
    }

    inner class CityViewHolder(val rootView: View) {
        private val rootLayout : LinearLayout = rootView.findViewById(R.id.root)
        val cityNameView : TextView = rootView.findViewById(R.id.city_name)
        val timeZoneView : TextView = rootView.findViewById(R.id.city_time_zone)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view: View
        val holder: CityViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false)
            holder = CityViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CityViewHolder
        }
        // The displayed name is the city name followed directly by the country.
        val cityName = cities[position].showCityName + cities[position].mCountry

        // Case-insensitive search for the first match; an empty searchText matches at 0 and yields
        // a zero-length span.
        val start = cityName.indexOf(searchText, 0, true)
        val sp: SpannableString
        if (start >= 0) {
            sp = SpannableString(cityName)
            val color = view.resources.getColor(R.color.a1_500_a1_200)
            val span = ForegroundColorSpan(color)
            val end = start + searchText.length
            sp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        } else {
            sp =  SpannableString(cityName)
        }
        holder.cityNameView.setText(sp, TextView.BufferType.SPANNABLE)
        val timeZoneValue = cities[position].mTimeZone
        // The zone id is turned into its standard-time (non-daylight) display name in the default
        // locale.
        holder.timeZoneView.text = TimeZone.getTimeZone(timeZoneValue).getDisplayName(false, 0)

        applyItemStyle(holder, position)
        return view
    }

    private fun applyItemStyle(holder: CityViewHolder, position: Int) {
        if (style == null) return
        // A city counts as selected when its id is a key of selectedCities or, failing that,
        // equals selectedCityId; selected rows drop the item background and use the selected
        // time-zone colour.
        val currentCityId: String? = cities[position].mCityId
        // This branch returns before the selectedCityId check, and both paths end by setting the
        // same name colour list.
        if (!selectedCities.isNullOrEmpty() && selectedCities!!.containsKey(currentCityId)) {
            holder.cityNameView.isSelected = true
            holder.rootView.background = null
            holder.timeZoneView.setTextColor(context.getColor(R.color.clock_choose_city_selected_color))
            holder.cityNameView.setTextColor(ContextCompat.getColorStateList(context, style.cityNameTextColor()))
            return
        }
        if (currentCityId == selectedCityId) {
            holder.cityNameView.isSelected = true
            holder.rootView.background = null
            holder.timeZoneView.setTextColor(context.getColor(R.color.clock_choose_city_selected_color))
        } else {
            holder.cityNameView.isSelected = false
            holder.rootView.setBackgroundResource(style.itemBackground())
            holder.timeZoneView.setTextColor(context.getColor(R.color.city_choose_item_time_zone_color))
        }
        holder.cityNameView.setTextColor(ContextCompat.getColorStateList(context, style.cityNameTextColor()))
    }

    /**
     * Replaces the context used later for inflation and colour lookups; views already built are
     * not restyled.
     */
    fun setContext(context: Context) {
        this.context = context
    }
}
