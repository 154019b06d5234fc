// Stand-in for the launcher plugin SDK's ViewTypePlugin (com.motorola.plugins.ViewTypePlugin), which
// comes from the launcher's maker and is not served by any registry. Only the members the app's
// cards override or call. Java, because the cards override it with both nullable and non-null
// parameter types.
package com.motorola.plugins;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.motorola.plugin.sdk.channel.IRemoteChannel;

/**
 * A card that a host screen loads and shows. The host calls onCreate, onCreateView, onViewCreated,
 * then onPluginShown/onPluginHidden while it is on screen, and onDestroyView, onDestroy at the end.
 */
public interface ViewTypePlugin {

    void onCreate(Context hostContext, Context pluginContext, IRemoteChannel remoteChannel);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onDestroyView();

    void onDestroy();

    void onPluginShown();

    void onPluginHidden();

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onRequestRefresh(boolean animate, OnRefreshCallback receipt);

    Context getHostContext();

    /**
     * Handed to onRequestRefresh by the host; no card calls a member of it.
     */
    interface OnRefreshCallback {
    }
}
