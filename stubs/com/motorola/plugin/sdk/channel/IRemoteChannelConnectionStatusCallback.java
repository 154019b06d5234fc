// Stand-in for the launcher plugin SDK's IRemoteChannelConnectionStatusCallback
// (com.motorola.plugin.sdk.channel), which comes from the launcher's maker and is not served by any
// registry.
package com.motorola.plugin.sdk.channel;

/**
 * Told when the channel to the app's RemoteService comes back or goes away.
 */
public interface IRemoteChannelConnectionStatusCallback {

    void onRemoteChannelReconnected();

    default void onRemoteChannelDisconnected() {
    }
}
