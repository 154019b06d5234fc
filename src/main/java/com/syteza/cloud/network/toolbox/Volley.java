package com.syteza.cloud.network.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Factory for {@link RequestQueue} instances backed by a disk cache.
 */
public class Volley {
    /**
     * Creates a default instance of the worker pool and starts it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        // Passing null selects the default HurlStack network stack.
        return newRequestQueue(context, null);
    }

    /**
     * Creates a default instance of the worker pool and starts it.
     *
     * @param context   A {@link Context} to use for creating the cache dir.
     * @param stack     A {@link BaseHttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
        // Cache files live in a "volley" subfolder of the app's cache directory.
        File cacheDir = new File(context.getCacheDir(), "volley");


        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
			stack = new HurlStack();
        }

        // The network is built on whichever stack was chosen, and the queue pairs it with the disk
        // cache above.
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        queue.start();

        return queue;
    }
}
