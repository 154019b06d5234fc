/*
 * A single shared instance shows a dialog for naming a countdown and choosing its hours, minutes
 * and seconds, then hands the trimmed title, the picker's time string, and the stored item data,
 * flag and mode to the bound callback. Call bindListener before the user can press OK. show()
 * inflates the layout, moves the lifecycle registration to the new activity, stores the inputs,
 * and calls showDialog, which builds and shows the dialog and then calls initView to wire and fill
 * the views. The show, text-length and time-change listeners all keep OK enabled only while the
 * name field has text and the time is not "00:00:00". When the host activity is destroyed, every
 * dialog and view reference is dropped.
 */
package com.motorola.cn.deskclock.utils

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.dialog.ThemedDialog
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.ToastUtils
import com.motorola.cn.deskclock.timer.TimerDefaultOption
import com.motorola.cn.deskclock.timer.widget.TimerPicker
import com.motorola.cn.deskclock.widget.MotoEditText
import com.motorola.myui.R.style
import repository.ModeRepository

class EditModeDialog : TimerPicker.OnTimeChangedListener {
    private var dialog: ThemedDialog? = null
    private var dialogView: View? = null
    private var editText: MotoEditText? = null
    private var timerPicker: TimerPicker? = null
    private var activity: BaseActivity? = null
    private var title: String? = null
    private var time: String? = null
    private var mode: Int = 0
    private var dialogFlag = false
    private var timerData: TimerDefaultOption? = null

    companion object {
        @Volatile
        private var instance: EditModeDialog? = null

        /**
         * Double-checked locking on the class, together with the volatile field, creates only one
         * instance; every call after the first returns that same object.
         */
        fun getInstance(): EditModeDialog? {
            if (instance == null) {
                synchronized(EditModeDialog::class.java) {
                    if (instance == null) {
                        instance = EditModeDialog()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Receives title, time string, item data, flag and mode exactly as passed to show(), except
     * that the title is taken from the edited and trimmed text; pressing OK before bindListener
     * has set it throws.
     */
    lateinit var mListener: (title: String, time: String?, data: TimerDefaultOption?, dialogFlag: Boolean, mode: Int) -> Unit

    /**
     * Needs the picker to be set and its time string to have at least two colon-separated parts,
     * or it throws. The result is a string comparison, so "00:05:00" gives true and "00:00:00"
     * gives false.
     */
    private fun hasNonZeroTime(): Boolean {
        val str = timerPicker?.getStrTime()?.split(":")!!
        val h = str[1].toInt()
        Log.e("EditModeDialog", h.toString() + "," + timerPicker?.getStrTime())
        return timerPicker?.getStrTime() != "00:00:00"
    }

    /**
     * If getModeByTile finds a match, it counts as a conflict only when the text differs from the
     * title of the item being edited, so a timer can keep its own name. With no timerData, any
     * match is a conflict.
     */
    private fun isNameConflict(text: String): Boolean {
        val mode = ModeRepository(activity!!).getModeByTile(text)
        Log.e("EditModeDialog", "mode == $mode")
        return mode != null && timerData?.title != text
    }


    private fun showDialog() {
        dialog = ThemedDialog.Builder(
            activity!!,
            style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(R.string.timer_add_countdown)
            .setPositiveButton(
                activity!!.resources.getString(R.string.ok_dialog),
                clickListener
            )
            .setNegativeButton(
                activity!!.resources.getString(R.string.cancel_dialog),
                clickListener
            )
            .setCustomView(dialogView)
            .setCancelable(false)
            .create()
        // Soft input is forced visible so the keyboard opens for the name field, and outside
        // touches do not close the dialog, which matches setCancelable(false).
        dialog!!.apply {
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            setCanceledOnTouchOutside(false)
            setOnShowListener { _ ->
                val hasText = editText != null && editText?.getText().toString().isNotEmpty()
                if (hasText && hasNonZeroTime()) {
                    setConfirmEnabled(true)
                } else {
                    setConfirmEnabled(false)
                }
            }
            if (!isShowing) show()
        }
        // The views are looked up and filled only after show(), so the picker and the edit text
        // belong to the layout that was just inflated.
        initView()
    }

    private fun initView() {
        timerPicker = dialogView!!.findViewById(R.id.view_timer_picker)
        editText = dialogView!!.findViewById(R.id.moto_edit_text)

        timerPicker?.setShowBack(false)

        editText?.setOnLengthListener { isValid ->
            if (isValid && hasNonZeroTime()) {
                setConfirmEnabled(true)
            } else {
                setConfirmEnabled(false)
            }
        }

        timerPicker?.setOnTimeChangedListener(this)

        if (!TextUtils.isEmpty(title)) {
            editText?.setText(title)
        }

        // Expects "H:M:S" with three numeric parts, so "01:30:00" sets the picker to 1, 30 and 0;
        // fewer parts or a non-number throws.
        if (!TextUtils.isEmpty(time)) {
            val str = time?.split(":")
            timerPicker?.apply {
                setTimeValues(str?.get(0)?.toInt(), str?.get(1)?.toInt(), str?.get(2)?.toInt())
            }
        }

    }

    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * -1 and -2 are the positive and negative button ids. On a name conflict, a toast is shown and
     * the callback is not called.
     */
    private val clickListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            -1 -> {
                val timerTitle = editText!!.getText()?.trim().toString()
                if (isNameConflict(timerTitle)) {
                    ToastUtils.INSTANCE.showToastSafely(
                        activity,
                        activity?.getString(R.string.timer_toast)
                    )
                    return@OnClickListener
                }
                mListener.invoke(timerTitle, timerPicker!!.getStrTime(), timerData, dialogFlag, mode)
            }

            -2 -> {
                dialog.dismiss()
            }
        }
    }


    /**
     * Drops the dialog and its views when the hosting activity is destroyed.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {
            // These callbacks fire for every activity in the application, so only the activity
            // this dialog was shown for triggers cleanup, and the callback then unregisters
            // itself.
            if (a !== activity) return
            a.application.unregisterActivityLifecycleCallbacks(this)
            dialog?.dismiss()
            dialog = null
            dialogView = null
            editText = null
            timerPicker = null
            activity = null
        }
    }

    override fun onTimeChangedScrolling(
        view: TimerPicker?,
        hourOfDay: Int,
        minute: Int,
        second: Int,
        isScrolling: Boolean
    ) {
    }

    override fun onTimeChanged(
        view: TimerPicker?,
        hourOfDay: Int,
        minute: Int,
        second: Int
    ) {
        // Any all-zero time disables OK whatever the name. Otherwise the name field must be
        // non-empty, and that field must already exist here.
        if (hourOfDay == 0 && minute == 0 && second == 0) {
            setConfirmEnabled(false)
        } else {
            if (editText?.getText()!!.isNotEmpty()) {
                setConfirmEnabled(true)
            } else {
                setConfirmEnabled(false)
            }
        }

        // A clock-tick haptic plays only while the picker reports it is scrolling.
        if (view!!.isScrolling()) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }

    }

    /**
     * A disabled OK button is dimmed to 40% alpha. While no dialog exists, both branches do
     * nothing.
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        if (enabled) {
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.alpha = 1f
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
        } else {
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.alpha = 0.4f
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false

        }
    }

    fun bindListener(listener: (String, String?, TimerDefaultOption?, Boolean, Int) -> Unit) {
        this.mListener = listener
    }

    fun show(
        activity: BaseActivity,
        title: String,
        time: String,
        timerItemData: TimerDefaultOption?,
        mode: Int,
        dialogFlag: Boolean
    ) {
        dialogView =
            LayoutInflater.from(activity).inflate(R.layout.edit_mode_dialog, null)
        // Because the instance is shared, it may still be registered with an earlier activity;
        // unregistering first keeps at most one registration at a time.
        this.activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        this.activity = activity
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        this.title = title
        this.time = time
        this.mode = mode
        this.dialogFlag = dialogFlag
        this.timerData = timerItemData

        showDialog()
    }

}
