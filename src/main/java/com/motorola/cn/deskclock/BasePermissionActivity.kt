/*
 * Handles permission results for request codes 0, 1 and 4, logging each grant and calling
 * overridable hooks, and passes every other code to the superclass. Denied permissions are ignored
 * with no callback, so subclasses react only to grants.
 */
package com.motorola.cn.deskclock

import logging.DebugLog

open class BasePermissionActivity : BaseActivity() {
    // Request codes: 0 = phone state, 1 = external storage, 4 = phone state and notifications
    private fun handlePermissionResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        DebugLog.log("BasePermissionActivity", false, "Received response for permission request.")
        // An empty result array is treated as a cancelled request, and returning here keeps the
        // grantResults[0] reads below in range.
        if (grantResults.size == 0) {
            return
        }
        if (requestCode == 0) {
            // 0 is PackageManager.PERMISSION_GRANTED; codes 0 and 1 check only the first result,
            // so each of those requests asks for one permission.
            if (grantResults[0] == 0) {
                DebugLog.log(
                    "BasePermissionActivity",
                    false,
                    "READ_PHONE_STATE permission has now been granted. Showing preview."
                )
                onPhonePermissionGranted()
                return
            }
            return
        }
        if (requestCode == 1) {
            if (grantResults[0] == 0) {
                DebugLog.log(
                    "BasePermissionActivity",
                    false,
                    "READ_EXTERNAL_STORAGE permission has now been granted. Showing preview."
                )
                onStoragePermissionGranted()
            }
            return
        }
        if (requestCode == 4) {
            // Pairs each result with the permission at the same index. For example, permissions
            // [READ_PHONE_STATE, POST_NOTIFICATIONS] with results [0, -1] call
            // onPhonePermissionGranted once and log nothing for notifications.
            for (index in grantResults.indices) {
                val permission = permissions[index]
                if (permission == "android.permission.READ_PHONE_STATE") {
                    if (grantResults[index] == 0) {
                        DebugLog.log(
                            "BasePermissionActivity",
                            false,
                            "READ_PHONE_STATE permission has now been granted. Showing preview."
                        )
                        onPhonePermissionGranted()
                    }
                } else if (permission == "android.permission.POST_NOTIFICATIONS" && grantResults[index] == 0) {
                    DebugLog.log(
                        "BasePermissionActivity",
                        false,
                        "POST_NOTIFICATIONS permission has now been granted. Showing preview."
                    )
                }
            }
        }
    }

    /**
     * Empty by default; subclasses override it to act once storage access is granted.
     */
    protected open fun onStoragePermissionGranted() {
    }

    /**
     * Can be reached from request code 0 or request code 4, so an override should not depend on
     * which request asked.
     */
    protected open fun onPhonePermissionGranted() {
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Codes this class does not own go to the superclass so that its own result dispatch still
        // runs.
        if (requestCode == 0 || requestCode == 1 || requestCode == 4) {
            handlePermissionResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object
}
