/*
 * Acts as the remote service that hosts four card command handlers and forwards every lifecycle
 * event and remote request to all of them. onCreate publishes the instance in sService, builds the
 * handler list, then calls each handler's onCreate. onConnected, onDisconnected and onDestroy
 * forward to the handlers in the same list order. onRemoteRequest reads one integer command from
 * the request bundle and passes it, with the request and reply callback, to every handler, so each
 * handler must ignore commands it does not own.
 */
package com.motorola.plugin

import android.content.Intent
import com.motorola.plugin.aura.bigtimer.BigTimerCmdImpl
import com.motorola.plugin.aura.stopwatch.StopWatchCmdImpl
import com.motorola.plugin.myscreen.command.WorldClockCmdImpl
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.ClientId
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService
import com.motorola.plugin.venus.CliTimerCmdImpl

@Requires(
    target = RemoteService::class,
    version = 3101
)
class WorldClockService : RemoteService() {

    val TAG = "WorldClockService"

    companion object {

        const val MYSCREEN_EXT_CMD = "myscreen_ext_cmd"

        /**
         * Set in onCreate and cleared to null in onDestroy, so it is non-null only between those
         * two calls.
         */
        var sService: WorldClockService? = null
    }

    private val mCardCmdImplList = mutableListOf<ICardCommand>()

    override fun onConnected(clientId: String) {
        super.onConnected(clientId)
        ModuleLogUtil.d(TAG, "onConnected($clientId)")
        mCardCmdImplList.forEach {
            it.onConnected()
        }
    }

    override fun onCreate() {
        super.onCreate()
        sService = this
        // Handlers must be added before the forEach below, because onCreate reaches only handlers
        // already in the list.
        mCardCmdImplList.add(WorldClockCmdImpl(this))
        mCardCmdImplList.add(CliTimerCmdImpl(this))
        mCardCmdImplList.add(BigTimerCmdImpl(this))
        mCardCmdImplList.add(StopWatchCmdImpl(this))
        mCardCmdImplList.forEach {
            it.onCreate()
        }
    }

    override fun onDestroy() {
        ModuleLogUtil.d(TAG, "onDestroy: ")
        super.onDestroy()
        sService = null
        mCardCmdImplList.forEach {
            it.onDestroy()
        }
    }

    override fun onDisconnected(clientId: ClientId) {
        super.onDisconnected(clientId)
        mCardCmdImplList.forEach {
            it.onDisconnected()
        }
    }

    override fun onRemoteRequest(
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteAppResolutionCallback
    ) {
        ModuleLogUtil.d(TAG, "onRemoteRequest: begin.....")
        // A bundle without this key yields -1, which is still passed to every handler;
        // BigTimerCmdImpl, for one, logs it as unsupported.
        val command = requestInfo.bundle.getInt(MYSCREEN_EXT_CMD, -1)

        mCardCmdImplList.forEach {
            it.onRemoteRequest(command, requestInfo, replyCallback)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


}
