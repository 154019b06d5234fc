/*
 * Handles the client side of the world clock exchange. getWorldClockInfo sends a bundle with
 * myscreen_ext_cmd set to 21 over the remote channel. It passes the WorldClockInfo parcelled under
 * clock_result_info to the caller's block, which may receive null if the key is absent. Transfer
 * errors go to onRemoteError, which only logs them.
 */
package com.motorola.plugin.myscreen.command

import android.content.Context
import android.os.Bundle
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.sdk.channel.IRemoteChannel

internal class WorldClockProvider(
    private val context: Context,
    private val remoteChannel: IRemoteChannel
) : IWorldClockProvider {

    override fun getWorldClockInfo(block: (worldClockInfo: WorldClockInfo?) -> Unit) {
        ModuleLogUtil.d(TAG, "getWorldClockInfo begin...")
        val request = Bundle().apply {
            putInt("myscreen_ext_cmd", 21)
        }
        remoteChannel.transfer(request, ::onRemoteError) { response ->
            val worldClockInfo : WorldClockInfo? = response.getParcelable("clock_result_info")
            ModuleLogUtil.d(TAG,"worldClockInfo:"  +worldClockInfo)
            block(worldClockInfo)
        }
    }

    private fun onRemoteError(error: Throwable) {
        ModuleLogUtil.d(TAG,"remote error: ${error.message}" )
    }

    companion object {
        private const val TAG = "WorldClockProvider"
    }
}
