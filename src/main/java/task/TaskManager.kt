package task

import sound.AlarmSoundPlayer

/**
 * Picker and activity events for the time-selection sound of AlarmSoundPlayer: a picker scroll
 * queues the selection sound task, and finishing an activity releases the sound pool.
 */
class TaskManager private constructor() {

    fun onPickerScrolled() {
        AlarmSoundPlayer.getInstance()?.submitPlayTask()
    }

    fun onActivityFinish() {
        AlarmSoundPlayer.getInstance()?.release()
    }

    companion object {
        private val sInstance = TaskManager()

        @JvmStatic
        fun getInstance(): TaskManager = sInstance
    }
}
