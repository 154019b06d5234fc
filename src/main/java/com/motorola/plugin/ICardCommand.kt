/*
 * Callbacks a card implements: creation, connection, disconnection and destruction hooks, plus
 * handling a numbered remote command with its request info and reply callback.
 */
package com.motorola.plugin

import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService

interface ICardCommand {

    fun onCreate()

    fun onConnected()

    fun onDisconnected()

    fun onDestroy()

    fun onRemoteRequest(
        command: Int,
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteService.RemoteAppResolutionCallback
    )
}
