/*
 * Runnable handed to deliver that reports a cached policy: when the entry's id is newer than the
 * request's timestamp the cached text goes out with flag 1 and that id, otherwise flag 0 with the
 * request timestamp and empty text.
 */
package com.syteza.cloud.policy;

import com.syteza.cloud.base.CacheStore;

/**
 * 缓存回调线程
 *
 */
class CacheDeliveryRunnable implements Runnable {

    final PolicyRequest request;
    final CacheStore.CacheEntry entry;

    CacheDeliveryRunnable(PolicyRequest request, CacheStore.CacheEntry entry) {
        this.request = request;
        this.entry = entry;
    }

    @Override
    public void run() {
        CacheStore.CacheEntry cacheEntry = entry;

        long cacheId = cacheEntry.id;

        long timeStamp = request.timestamp;

        PolicyCloudListener listener = request.listener;
        // Example: entry id 120 and request timestamp 100 gives onResponse(1, 120, text); an id of
        // 100 or lower gives onResponse(0, 100, "").
        if(cacheId > timeStamp){
			if(listener!=null){
				listener.onResponse(1, cacheId,
						new String(cacheEntry.extraData));
			}
        }else{
        	if(listener!=null)
        		listener.onResponse(0, timeStamp, "");
        }
    }

}
