package com.syteza.cloud;

import android.content.Context;
import android.os.Process;

import com.syteza.cloud.base.CacheStore;
import com.syteza.cloud.base.CloudRequest;
import com.syteza.cloud.util.LogHelper;

import java.util.concurrent.BlockingQueue;

/**
 * Single background thread. Each request is answered from an unexpired cache entry, or otherwise
 * sent to the network.
 */
public class NetworkDispatcher extends Thread {

	private static volatile NetworkDispatcher instance = null;
	/** Queue of requests waiting to be dispatched. */
	private BlockingQueue<CloudRequest> queue = null;

	private CacheStore cache = null;

	public CacheStore getCache() {
		return this.cache;
	}

	private Context context = null;

	/** When set, an interrupt ends the thread. */
	private volatile boolean quit = false;

	public static NetworkDispatcher getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkDispatcher.class) {
				if (instance == null) {
					instance = new NetworkDispatcher(context);
				}
			}
		}
		return instance;
	}

	public void enqueue(CloudRequest req) {
		queue.add(req);
	}

	/**
	 * Must run before start and before enqueue, since both dereference the queue and cache.
	 */
	public void init(BlockingQueue<CloudRequest> queue, CacheStore cache) {
		this.queue = queue;
		this.cache = cache;
	}

	public NetworkDispatcher(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			CloudRequest request;
			try {
				// Blocks until a request is available.
				request = queue.take();
				LogHelper.debug("XUINetworkDispatcher", "request.getKey() = " + request.getKey());
				CacheStore.CacheEntry entry = cache.get(request.getKey());
				if (entry == null) {
					LogHelper.debug("XUINetworkDispatcher", "the entry is not in the cache");
					request.sendNetworkRequest();
				} else {
					boolean isExpire = request.isCacheExpired(entry);
					if (isExpire) {
						LogHelper.debug("XUINetworkDispatcher", "the entry is expired");
						request.sendNetworkRequest();
					} else {
						request.sendCache(entry);
					}
				}

			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (quit) {
					return;
				}
				// With quit false, the interrupt is ignored and the loop waits again. A
				// runtime exception from one request is logged and the loop goes on.
				continue;
			} catch (RuntimeException e) {
				LogHelper.debug("XUINetworkDispatcher", "request failed: " + e);
				continue;
			}
		}
	}
}
