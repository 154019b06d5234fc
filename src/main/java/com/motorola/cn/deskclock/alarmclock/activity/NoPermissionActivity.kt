/*
 * Shows a modal dialog that sends the user to this app's system settings page after a permission
 * has been turned off. Only its two buttons can close the dialog. Both buttons dismiss the dialog
 * and finish the activity. The positive button first opens the settings page. The dialog reference
 * is kept so onDestroy can dismiss a dialog that is still showing.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.SystemUiUtils

/**
 * Display pop-up in situ when permissions are forgotten
 */
class NoPermissionActivity : Activity() {

    /**
     * Holds the shown dialog so onDestroy can dismiss it. It is null before creation and after
     * destruction.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiUtils.setStatusBarColor(this,R.color.alarm_alert_dialog_screen_status_bar)
        showPermissionDialog()
    }

    fun showPermissionDialog() {
        val alterDialog = AlertDialog.Builder(this, R.style.AlarmAlertDialg)
        val alertView = LayoutInflater.from(this).inflate(R.layout.not_permission_text, null)
        alterDialog.setView(alertView)
        // One listener serves both buttons and branches on the button id.
        val onClickListener = DialogInterface.OnClickListener { di, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    val alarmIntent = Intent()
                    // NEW_TASK starts the settings screen in its own task, apart from this
                    // activity, which finishes right after.
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    alarmIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A "package" URI naming this app makes the details settings action open this
                    // app's page.
                    alarmIntent.data = Uri.fromParts("package", packageName, null)
                    startActivity(alarmIntent)
                    di.dismiss()
                    finish()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    di.dismiss()
                    finish()
                }
            }

        }
        // Back presses and touches outside the dialog are ignored. The user must choose a button,
        // and either choice finishes the activity.
        alterDialog.setCancelable(false)
        alterDialog.setPositiveButton(
            getString(R.string.setting_dialog),
            onClickListener
        )
        alterDialog.setNegativeButton(getString(R.string.cancel_dialog), onClickListener)
        dialog = alterDialog.create()
        dialog?.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // If the activity is destroyed while the dialog is still attached, it is dismissed here so
        // its window does not outlive the activity.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }
}
