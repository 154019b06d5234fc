/*
 * Loads every city off the main thread, sorts it with CityComparator and builds an alphabetical
 * index of labels and their starting positions for the list. Results reach the UI through
 * LiveData: citiesLive, indexLabelsLive, indexPositionsLive and cityMapLive. cityMapLive is filled
 * from shared preferences at load and again whenever the "number_of_cities" preference changes,
 * since the view model registers itself as a preference listener at construction. saveCities
 * writes that map back and sends a local broadcast.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import prefs.PrefsManager
import com.motorola.cn.deskclock.data.CityCountReader
import com.motorola.cn.deskclock.data.CityDataSource
import com.motorola.cn.deskclock.data.CityDataStore
import com.motorola.cn.deskclock.data.CityObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class CityChoseViewModel(
    mContext: Application
) : AndroidViewModel(mContext), SharedPreferences.OnSharedPreferenceChangeListener {
    private val application: Application = mContext
    private val cityDataStore: CityDataStore = CityDataStore(CityDataSource(mContext))

    var loading = MutableLiveData(false)
    var editing = MutableLiveData(false)

    val citiesLive = MutableLiveData<ArrayList<CityObj>>()
    val indexLabels = arrayListOf<String?>()
    val indexLabelsLive = MutableLiveData<ArrayList<String?>>()
    val indexPositions = arrayListOf<Int?>()
    val indexPositionsLive = MutableLiveData<ArrayList<Int?>>()
    val cityMapLive = MutableLiveData<LinkedHashMap<String, CityObj>>()

    var itemListener: CityListAdapter? = null
    /**
     * Loading starts as soon as the view model is created, so observers receive data without a
     * separate call.
     */
    init {
        loadCityData()
        PrefsManager.getinstance(application).sharedPreferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    fun saveCities() {
        // If the map has not loaded yet nothing is saved, but the broadcast is still sent.
        cityMapLive.value?.let {
            cityDataStore.saveCounts(
                PrefsManager.getinstance(application).sharedPreferences,
                it
            )
        }
        val intent = Intent("com.android.deskclock.worldclock.update")
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
    }

    fun loadCityData() {
        viewModelScope.launch {
            // 异步加载城市数据
            val cities = withContext(Dispatchers.IO) { getAllCities().also {
                it.sortWith(CityComparator())
            } }
            // Assigned on the main thread after the IO work returns, so setting value directly is
            // allowed.
            cityMapLive.value = withContext(Dispatchers.IO) {
                cityDataStore.loadCounts(
                    PrefsManager.getinstance(application).sharedPreferences
                )
            }
            citiesLive.value?.clear()
            // After a load, indexLabelsLive holds the indexLabels list itself, so this clear also
            // empties indexLabels before it is rebuilt.
            indexLabelsLive.value?.clear()
            indexPositions.clear()
            var lastLabel: String? = ""
            // One label is added per run of equal uppercased indexString values, along with the
            // run's first position. For example, sorted labels a, A, b give labels [A, B] and
            // positions [0, 2].
            for ((index, city) in cities.withIndex()) {
                val labelUppercase = city!!.indexString?.uppercase(Locale.getDefault())
                if (labelUppercase != lastLabel) {
                    indexLabels.add(labelUppercase!!)
                    indexPositions.add(index)
                    lastLabel = labelUppercase
                }
            }
            indexLabelsLive.value = indexLabels
            indexPositionsLive.value = indexPositions
            // Published last, as a new list, so observers see the index before the cities arrive.
            citiesLive.value = ArrayList(cities.toList())
        }
    }

    fun getAllCities(): Array<CityObj>{
        return cityDataStore.loadAll()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "number_of_cities" -> {
                cityMapLive.value =
                    CityCountReader.instance.readCount(
                        PrefsManager.getinstance(application).sharedPreferences
                    )
            }
        }
    }

}
