// Stand-in for the launcher plugin SDK's ClientId (com.motorola.plugin.sdk.channel), which comes
// from the launcher's maker and is not served by any registry.
package com.motorola.plugin.sdk.channel

/** Names the host whose channel to a RemoteService went away. */
class ClientId(val id: String) {
    override fun toString(): String = id
}
