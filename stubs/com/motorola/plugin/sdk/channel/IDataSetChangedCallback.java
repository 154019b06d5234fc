// Stand-in for the launcher plugin SDK's IDataSetChangedCallback (com.motorola.plugin.sdk.channel),
// which comes from the launcher's maker and is not served by any registry. Java, because the cards
// override onDataSetChanged with both List and MutableList.
package com.motorola.plugin.sdk.channel;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Receives the URIs the app pushed that this callback registered for in DataSetChangedRegistry.
 */
public interface IDataSetChangedCallback {

    void onDataSetChanged(List<Uri> datasetUris, Bundle data);

    default void onReceivedExtraData(Bundle data) {
    }
}
