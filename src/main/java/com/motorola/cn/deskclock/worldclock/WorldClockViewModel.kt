/*
 * Keeps the world-clock city list for the UI in step with the cities stored in shared preferences
 * through a CityDataStore. The constructor loads a city database, fills cityList (seeding four
 * default cities on first use) and registers the model as a preference listener. deleteCities and
 * moveCity rewrite the stored cities and send a local broadcast. Later changes to a key containing
 * "city" or "number_of_cities" reload the database and the list, then notify a content URI.
 * loadCitiesDb must run before reloadCities, because updateCityList resolves cities against
 * citiesDb.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import prefs.PrefsManager
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import com.motorola.cn.deskclock.data.CityDataSource
import com.motorola.cn.deskclock.data.CityDataStore
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.ToastUtil
import java.util.HashMap
import java.util.LinkedHashMap

class WorldClockViewModel(mContext: Application) : AndroidViewModel(mContext),
    OnSharedPreferenceChangeListener {
    var citiesDb: MutableMap<String, CityObj> = HashMap<String, CityObj>()
        private set
    val cityList: MutableLiveData<ArrayList<CityObj>> = MutableLiveData<ArrayList<CityObj>>()
    val editMode: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val application: Application = mContext
    private val cityRepository: CityDataStore
    private var currentCityList: LiveData<ArrayList<CityObj>>? = null

    init {
        cityRepository = CityDataStore(CityDataSource(mContext))
        loadCitiesDb()
        reloadCities()
        PrefsManager.getInstance(mContext).preferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Seeds the defaults at most once. The flag is committed before the cities are written, so a
     * later call returns early even if that write fails. LinkedHashMap keeps insertion order, so
     * the four cities are stored in the order listed.
     */
    private fun addDefaultCities(prefs: SharedPreferences) {
        val firstUse = prefs.getBoolean(FIRST_USE, true)
        if (!firstUse) {
            return
        }
        prefs.edit().putBoolean(FIRST_USE, false).commit()
        val cities = LinkedHashMap<String?, CityObj>()
         var city = CityObj("B#北京（中国）", "Asia/Shanghai", "C256")
        cities[city.mCityId!!] = city
        city = CityObj("Z#芝加哥（美国）", "America/Chicago", "C40")
        cities[city.mCityId!!] = city
        city = CityObj("S#圣保罗（巴西）", "America/Sao_Paulo", "C88")
        cities[city.mCityId!!] = city
        city = CityObj("L#伦敦（英国）", "Europe/London", "C178")
        cities[city.mCityId!!] = city
        cityRepository.writeCities(prefs, cities)
    }

    /**
     * selectedCities must not be null, because the loop dereferences it with !!. IDs not found in
     * storage are skipped. Local cities and entries with an empty mCityId are kept even when
     * selected. The pruned map is then written back, followed by a broadcast, leaving edit mode
     * and a toast.
     */
    fun deleteCities(selectedCities: List<String?>?) {
        val prefs =
            PrefsManager.getInstance(application).preferences
        val originalCities = cityRepository.readCities(prefs)
        for (i in selectedCities!!.indices) {
            val toDelete = originalCities[selectedCities[i]]
            if (toDelete != null) {
                if (!toDelete.isLocalCity(application) && !TextUtils.isEmpty(toDelete.mCityId)) {
                    originalCities.remove(selectedCities[i])
                }
            }
        }
        cityRepository.writeCities(prefs, originalCities)

        // 数据修改后，需要发送一个广播来通知reload。
        val updateIntent = Intent(WORLD_CLOCK_UPDATE_INTENT_ACTION)
        LocalBroadcastManager.getInstance(application).sendBroadcast(updateIntent)
        editMode.setValue(false)
        ToastUtil.showToastResource(application, R.string.delete_successfully, Toast.LENGTH_SHORT)
    }

    /**
     * Rebuilds the stored order with the city moved to toIndex. For example, with A,B,C,D and
     * moving C to 1, removing C leaves A,B,D, and the loop yields A,C,B,D. The loop only places
     * the moved city when toIndex falls within 0 until citiesNumber.
     */
    fun moveCity(fromCityId: String, toIndex: Int) {
        val prefs =
            PrefsManager.getInstance(application).preferences
        // Returns early when the stored count is missing (-1) or zero.
        val citiesNumber = prefs.getInt("number_of_cities", -1)
        if (citiesNumber <= 0) {
            return
        }
        val originalCities = cityRepository.readCities(prefs)
        val newCity = originalCities[fromCityId]
        if (TextUtils.isEmpty(newCity?.mCityId)) {
            return
        }
        originalCities.remove(fromCityId)
        val modifiedCities: LinkedHashMap<String?, CityObj> =
            LinkedHashMap<String?, CityObj>()
        // Walks the remaining cities in their stored order and fills every slot except toIndex.
        val iterator: MutableIterator<*> = originalCities.values.iterator()
        if (citiesNumber > 0) {
            for (i in 0..<citiesNumber) {
                if (i == toIndex) {
                    modifiedCities[fromCityId] = newCity!!
                } else if (iterator.hasNext()) {
                    val otherCity = iterator.next() as CityObj
                    modifiedCities[otherCity.mCityId!!] = otherCity
                }
            }
        }
        cityRepository.writeCities(prefs, modifiedCities)
         val updateIntent = Intent(WORLD_CLOCK_UPDATE_INTENT_ACTION)
            .setPackage(application.getPackageName())
        LocalBroadcastManager.getInstance(application).sendBroadcast(updateIntent)
    }

    // Push new values into the Live Data objects for the UI to react
    fun reloadCities() {
        val prefs =
            PrefsManager.getInstance(application).preferences
        // Add the default cities on first use.
        addDefaultCities(prefs)
        // Clears the current list in place before a new one is posted. currentCityList points at
        // cityList, so the second clear touches the same object.
        if (cityList.getValue() != null) {
            cityList.getValue()!!.clear()
        }
        if (currentCityList != null && currentCityList!!.getValue() != null) {
            currentCityList!!.getValue()!!.clear()
        }
        updateCityList(prefs)
    }

    fun loadCitiesDb() {
        this.citiesDb = cityRepository.loadCities()
    }

    /**
     * Copies the resolved cities, in map order, into a fresh ArrayList. Any null entry throws at
     * the !!.
     */
    fun updateCityList(prefs: SharedPreferences) {
        val originalCities = cityRepository.readCitiesWithDb(prefs, this.citiesDb)
        val values: MutableCollection<CityObj?> = originalCities.values
        if (values.isEmpty()) {
            // Posts null rather than an empty list, so observers must handle a null value.
            // postValue delivers on the main thread later, not immediately.
            cityList.postValue(null)
            currentCityList = cityList
            return
        }
        val sort = ArrayList<CityObj>()
        for (cityObj in values) {
            sort.add(cityObj!!)
        }
        cityList.postValue(sort)
        currentCityList = cityList
    }

    fun notifyCitiesChanged() {
        // Throttles notifications to one per NOTIFY_DELAY milliseconds. lastNotifyTime lives in
        // the companion, so all instances share it. Calls at 1000, 1200 and 1400 ms notify at
        // 1000, skip 1200 (200 is not above 300), and notify at 1400.
        if ((System.currentTimeMillis() - lastNotifyTime) > Companion.NOTIFY_DELAY) {
            val resolver = application.getContentResolver()
            resolver.notifyChange(WORLD_CITY_URI_COMMON, null)
            lastNotifyTime = System.currentTimeMillis()
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        Log.d("ceshixxx", "onSharedPreferenceChanged: " + key)
        // The second check is needed because "number_of_cities" does not contain "city". key must
        // be non-null here.
        if (key!!.contains("city") || key.contains("number_of_cities")) {
            loadCitiesDb()
            reloadCities()
            notifyCitiesChanged()
        }
    }

    companion object {
        private const val FIRST_USE = "wc_first_use"

        // 添加后，应该要不光通知Activity， 也要通知AlarmClock和WorldClock的Widget.
        const val WORLD_CLOCK_UPDATE_INTENT_ACTION: String = "com.android.deskclock.worldclock.update"
        const val NOTIFY_DELAY: Int = 300
        private var lastNotifyTime: Long = 0
        val WORLD_CITY_URI_COMMON: Uri = Uri.parse("content://com.motorola.cn.deskclock.worldcity")
    }
}
