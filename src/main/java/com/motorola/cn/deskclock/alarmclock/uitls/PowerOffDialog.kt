/*
 * Builds a power-off prompt, shows it and returns it already showing.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.motorola.cn.deskclock.R

object PowerOffDialog {
    fun showPowerOffDialog(
        context: Context?,
        onClickListener: DialogInterface.OnClickListener?,
    ): Dialog {
        // Back presses and outside taps cannot cancel it; the positive button has no listener and
        // only closes the dialog, while the negative button runs the caller's listener.
        val dialog = AlertDialog.Builder(context, R.style.AlarmAlertDialg)
            .setTitle(R.string.poweroff_prompt_dlg_title)
            .setMessage(R.string.poweroff_prompt_dlg_msg)
            .setPositiveButton(R.string.poweroff_prompt_dlg_ok, null)
            .setNegativeButton(R.string.poweroff_prompt_dlg_close, onClickListener)
            .setCancelable(false)
            .create()
        dialog.show()
        return dialog
    }
}
