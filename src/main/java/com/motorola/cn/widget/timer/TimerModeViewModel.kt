/*
 * Turns the repository's flow of modes into LiveData that the configure screen can observe. The
 * nested factory exists because the constructor needs a Context, which the default provider cannot
 * supply.
 */
package com.motorola.cn.widget.timer

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.alarm.db.Mode
import repository.ModeRepository

/**
 * The timer modes for the widget's configure screen, live from the mode table.
 */
class TimerModeViewModel(context: Context) : ViewModel() {
    private val repository = ModeRepository(context.applicationContext)
    private val timerModes: LiveData<List<Mode>> = repository.getModesFlow().asLiveData()

    fun getTimerModes(): LiveData<List<Mode>> = timerModes

    class TimerModeViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a TimerModeViewModel whatever modelClass is requested; the cast to T is
            // unchecked.
            return TimerModeViewModel(context) as T
        }
    }
}
