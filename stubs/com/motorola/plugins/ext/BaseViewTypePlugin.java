// Stand-in for the launcher plugin SDK's BaseViewTypePlugin (com.motorola.plugins.ext), which comes
// from the launcher's maker and is not served by any registry. Java, because the cards override its
// methods with both nullable and non-null parameter types.
package com.motorola.plugins.ext;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.motorola.plugin.sdk.channel.IRemoteChannel;
import com.motorola.plugins.ViewTypePlugin;

/**
 * Keeps the host's context from onCreate; every other callback does nothing until a card overrides
 * it. Activities a card starts are started from the host's context.
 */
public abstract class BaseViewTypePlugin implements ViewTypePlugin {

    private Context mHostContext;

    public BaseViewTypePlugin() {
    }

    @Override
    public void onCreate(Context hostContext, Context pluginContext, IRemoteChannel remoteChannel) {
        mHostContext = hostContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPluginShown() {
    }

    @Override
    public void onPluginHidden() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    @Override
    public void onRequestRefresh(boolean animate, OnRefreshCallback receipt) {
    }

    @Override
    public Context getHostContext() {
        return mHostContext;
    }

    public void startActivity(Intent intent) {
        mHostContext.startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        mHostContext.startActivity(intent, options);
    }
}
