/*
 * Initialises the XUICloudApi policy cloud manager with the device OAID when
 * FeatureFlags.isChineseLocale() is true. initCloudSdk connects an OpenDeviceIdHelper. A negative
 * connect result initialises at once with "0"; otherwise XuiCloudSyncCallback reads the OAID,
 * disconnects the helper and then initialises.
 */
package com.motorola.cn.deskclock.utils

import android.content.Context
import com.motorola.cn.deskclock.OpenDeviceIdHelper
import com.syteza.cloud.api.XUICloudApi
import logging.Logger

object XuiCloudUtil {

  private const val TAG = "XuiCloudUtil"

  /**
   * Init XuiCloudSdk with the given OAID, or with "0" when no OAID is available.
   */
  private fun initPolicyCloudManager(context: Context, oaid: String?) {
      // Copied to a local var because Kotlin parameters cannot be reassigned.
      var oaid = oaid
      if (oaid == null) {
          Logger.warn(TAG, "init: oaid is null", )
          oaid = "0"
      }
      // Any exception from the SDK is logged and swallowed, so neither initCloudSdk nor the
      // callback sees a failure.
      try {
          XUICloudApi.getInstance(context, "")
              .getPolicyCloudManager(context)
              .init(oaid)
      } catch (e: Exception) {
          Logger.error(
              TAG, "initPolicyCloudManager: $e"
          )
      }
  }

  /**init cloud_sdk */
  fun initCloudSdk(context: Context) {
      if (FeatureFlags.isChineseLocale() && (OpenDeviceIdHelper().connect(context.applicationContext, XuiCloudSyncCallback(context)) < 0)) {
          initPolicyCloudManager(context, null)
      }
  }

    class XuiCloudSyncCallback(private val context: Context) : OpenDeviceIdHelper.OpenDeviceIdCallback {
        override fun onServiceConnected(s: String?, openDeviceIdHelper: OpenDeviceIdHelper) {
            Logger.info(TAG, "initSyncSdk: s = $s")
            val oaid = openDeviceIdHelper.getOaid()
            openDeviceIdHelper.disconnect()
            Logger.info(TAG, "serviceConnected: oaid = $oaid")
            initPolicyCloudManager(context, oaid)
        }
        /**
         * Only logs, so on this path the policy cloud manager is not initialised.
         */
        override fun onInitFailed(s: String?) {
            Logger.info(TAG, "initSyncSdk: s = $s")
        }
    }
}
