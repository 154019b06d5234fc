// Stand-in for the launcher plugin SDK's RemoteChannelRequestInfo (com.motorola.plugin.sdk.channel),
// which comes from the launcher's maker and is not served by any registry.
package com.motorola.plugin.sdk.channel

import android.os.Bundle

/** One request a card sent through IRemoteChannel.transfer, as the app's RemoteService sees it. */
class RemoteChannelRequestInfo(val bundle: Bundle)
