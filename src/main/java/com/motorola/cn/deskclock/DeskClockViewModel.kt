/*
 * Holds the holiday repository, the shared preferences from PrefsManager, a display-mode value and
 * an Int LiveData for the UI. downLoadHoliday runs the repository download on the IO dispatcher
 * within viewModelScope, so the download is cancelled when the ViewModel is cleared.
 */
package com.motorola.cn.deskclock

import android.app.Application
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.motorola.cn.deskclock.data.HolidayRepository

import prefs.PrefsManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeskClockViewModel(mContext: Application, repository: HolidayRepository) :
	AndroidViewModel(mContext) {
	val preferences: SharedPreferences
	val liveData = MutableLiveData<Int>()
	private val handler: Handler
	private val application: Application = mContext
	private val holidayRepository: HolidayRepository = repository

	private val loadingState = MutableLiveData(false)
	/**
	 * Starts at 1, and the private setter means it changes only through setDisplayMode.
	 */
	var displayMode = 1
		private set

	fun setDisplayMode(mode: Int) {
		displayMode = mode
	}
	fun getHolidayRepository(): HolidayRepository {
		return holidayRepository
	}

    fun downLoadHoliday() {
        viewModelScope.launch(Dispatchers.IO) {
            getHolidayRepository().downloadHoliday()
        }
    }

	init {
		preferences = PrefsManager.getInstance(mContext).getSharedPreferences();
		// Looper.myLooper()!! requires construction on a thread that has a looper, such as the
		// main thread; elsewhere it throws NullPointerException.
		handler = Handler(Looper.myLooper()!!)

	}
}
