/*
 * Checks an update call and builds a CollectionCheckRequest wired with the application context, a
 * main-thread Handler, the shared cache and itself as tag. It then queues that request with
 * NetworkDispatcher. Using the dispatcher as tag lets cancelRequests cancel every collection
 * request together. The channel from setChannel is used by all later requests.
 */
package com.syteza.cloud.collection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syteza.cloud.CloudRequests;
import com.syteza.cloud.NetworkDispatcher;
import com.syteza.cloud.util.XUIConfig;

import java.util.ArrayList;

public class CollectionRequestDispatcher{

    private static final String TAG = "a";
    private static volatile CollectionRequestDispatcher instance = null;
    private static Context appContext;
	private String channel = null;
    
    public static CollectionRequestDispatcher getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CollectionRequestDispatcher.class) {
                if (instance == null) {
                	instance = new CollectionRequestDispatcher(ctx);
                }
            }
        }
        return instance;
    }
    
    public void cancelRequests() {
    	CloudRequests.cancelAll(this);
    }

    public void setChannel(String set) {
    	channel = set;
    }
    
	/**
	 * Errors are reported synchronously on the calling thread: 6004 for a missing domain, checked
	 * first, then 6006 for a null collectionId.
	 */
	public void updateCollection(String collectionId, String channel, ArrayList<String> sids, CollectionCloudListener listener) {
		if (!XUIConfig.getInstance(appContext).checkDomain()) {
			if (listener != null) {
				listener.onError(6004, "the server domain is empty");
			}
			return;
		}
		if(collectionId == null){
			if (listener != null) {
				listener.onError(6006, "the key param is null");
			}
			return;
		}
		
		CollectionCheckRequest collection = new CollectionCheckRequest();
    	collection.context = appContext;
    	collection.collectionId = collectionId;
    	collection.url = channel;
    	collection.sidList = sids;
    	collection.listener = listener;
    	collection.setHandler(new Handler(Looper.getMainLooper()));
    	collection.cache = NetworkDispatcher.getInstance(appContext).getCache();
    	collection.tag = this;
    	// There are two channel values: the argument becomes url, sent as the check's channel
    	// parameter, while the stored field becomes requestBody, used when filling base and common
    	// parameters.
    	collection.requestBody = this.channel;
    	
    	NetworkDispatcher.getInstance(appContext).enqueue(collection);
    }
    
    private CollectionRequestDispatcher(Context context){
    	appContext = context;
    }
}
