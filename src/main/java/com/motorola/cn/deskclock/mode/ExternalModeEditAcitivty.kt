/*
 * Lets the user edit one timer mode's title and time, then returns them as the activity result.
 * The companion's launch puts all four extras on the intent and starts this screen for a result.
 * onCreate fills the two fields from the title and time extras. done checks the edited text,
 * copies the position and update flag back unchanged, and finishes. Cancel finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.motorola.cn.deskclock.mode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R

/**
 * The timer-mode editor of the external (CLI) display: a title and an "HH:mm:ss" time. Done
 * returns them to ModeEditActivity as key_title, key_time, key_pos and key_is_update.
 */
class ExternalModeEditAcitivty : BaseActivity() {
    private lateinit var titleView: EditText
    private lateinit var timeView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_mode_edit)
        titleView = findViewById<EditText>(R.id.mode_edit_title)!!
        timeView = findViewById<EditText>(R.id.mode_edit_time)!!
        titleView.setText(intent.getStringExtra(KEY_TITLE))
        timeView.setText(intent.getStringExtra(KEY_TIME))
        findViewById<TextView>(R.id.mode_edit_cancel)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.mode_edit_done)!!.setOnClickListener { done() }
    }

    private fun done() {
        val title = titleView.text.toString().trim()
        val time = timeView.text.toString().trim()
        // An empty title or a time that fails TIME_PATTERN keeps the screen open and shows no
        // message. For example, "1:05:00" fails because the hours need two digits, while
        // "99:59:59" passes.
        if (TextUtils.isEmpty(title) || !TIME_PATTERN.matches(time)) {
            return
        }
        // Position and update flag are echoed from the launching intent, defaulting to 0 and
        // false, so the result carries them back unchanged.
        val data = Intent()
            .putExtra(KEY_TITLE, title)
            .putExtra(KEY_TIME, time)
            .putExtra(KEY_POS, intent.getIntExtra(KEY_POS, 0))
            .putExtra(KEY_IS_UPDATE, intent.getBooleanExtra(KEY_IS_UPDATE, false))
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_TIME = "key_time"
        const val KEY_POS = "key_pos"
        const val KEY_IS_UPDATE = "key_is_update"
        private const val REQUEST_EDIT_MODE = 1001
        /**
         * Hours may be any two digits from 00 to 99, and minutes and seconds 00 to 59. The whole
         * trimmed string must match.
         */
        private val TIME_PATTERN = Regex("\\d{2}:[0-5]\\d:[0-5]\\d")

        @JvmStatic
        fun launch(activity: Activity, title: String, time: String, position: Int, isEditing: Boolean) {
            val intent = Intent(activity, ExternalModeEditAcitivty::class.java)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_TIME, time)
                .putExtra(KEY_POS, position)
                .putExtra(KEY_IS_UPDATE, isEditing)
            activity.startActivityForResult(intent, REQUEST_EDIT_MODE)
        }

        @JvmStatic
        fun start(activity: Activity, title: String, time: String, position: Int, isEditing: Boolean) {
            launch(activity, title, time, position, isEditing)
        }
    }
}
