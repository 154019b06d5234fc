/*
 * Handles the two outcomes of DeskClock's privacy consent dialog. Declining dismisses the dialog
 * held in exitDialog and finishes the activity. Accepting records consent, enables the runtime
 * state, starts the holiday download and requests phone and notification permissions.
 */
package com.motorola.cn.deskclock

import prefs.PrefsManager
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import com.motorola.cn.deskclock.utils.PermissionUtil
import com.motorola.cn.deskclock.utils.DialogHelper
import prefs.AlarmClockPreferences

class DeskClockDialogCallback(
    private val prefs: PrefsManager, private val clock: DeskClock
) : DialogHelper.DialogCallback{

    override fun onDecline() {
        clock.exitDialog?.dismiss()
        clock.finish()
    }

    // Called when the user accepts the privacy dialog.
    override fun onAccept(resultCode: Int) {
        prefs.setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(clock.applicationContext)?.setCtaNotShown(true)
        AppRuntimeState.INSTANCE.setEnabled(true)
        clock.viewModel.downLoadHoliday()
        PermissionUtil.requestPhoneAndNotificationPermissions(clock)
        // setBasicOnly is true only when resultCode equals -103; any other code stores false.
        AlarmClockPreferences.getInstance(clock.applicationContext)?.setBasicOnly(
            resultCode == -103
        )
    }

}
