/*
 * Declares a callback-based source of world clock data, with a factory that builds a
 * WorldClockProvider bound to the given context and remote channel.
 */
package com.motorola.plugin.myscreen.command

import android.content.Context
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.sdk.channel.IRemoteChannel

interface IWorldClockProvider {

    fun getWorldClockInfo(block: (WorldClockInfo?) -> Unit)

    companion object Factory {
        fun create(context: Context, remoteChannel: IRemoteChannel): IWorldClockProvider {
            return WorldClockProvider(context, remoteChannel)
        }
    }
}
