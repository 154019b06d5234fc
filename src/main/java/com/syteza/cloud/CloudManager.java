/*
 * Process-wide entry point that wires up the request machinery. start creates the shared Volley
 * queue and a cache over the "xuicache" preferences, then hands the priority queue and the cache
 * to the NetworkDispatcher thread before starting it. start should run only once, since the
 * dispatcher is a single thread and a second Thread.start on it throws
 * IllegalThreadStateException.
 */
package com.syteza.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteza.cloud.api.XUICloudApi;
import com.syteza.cloud.base.CloudRequest;
import com.syteza.cloud.util.XUIUtil;

import java.util.concurrent.PriorityBlockingQueue;

public class CloudManager {

	private static NetworkDispatcher dispatcher;
	private static volatile CloudManager instance = null;
	// 保存请求队列
	private final PriorityBlockingQueue<CloudRequest> requestQueue = new PriorityBlockingQueue<CloudRequest>();
	private SharedPreferenceCache cache = null;
	private Context context = null;

	/**
	 * Uses double-checked locking on XUICloudApi.class. Only the first caller's context is kept,
	 * and later contexts are ignored.
	 */
	public static CloudManager getInstance(Context context) {
		if (instance == null) {
			synchronized (XUICloudApi.class) {
				if (instance == null) {
					instance = new CloudManager(context);
				}
			}
		}
		return instance;
	}

	public CloudManager(Context context) {
		this.context = context;
	}

	public void start() {
		CloudRequests.initialize(this.context);
		SharedPreferences cacheSp = XUIUtil.getPreferences(this.context, "xuicache",
				Context.MODE_PRIVATE);
		cache = new SharedPreferenceCache(cacheSp);
		NetworkDispatcher.getInstance(this.context).init(requestQueue, cache);
		NetworkDispatcher.getInstance(this.context).start();
	}

	/**
	 * Requires start first, because cache is null before it.
	 */
	public void clearCache() {
		cache.clear();
	}

}
