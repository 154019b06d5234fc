/*
 * Public entry point that forwards updates, channel setup and cancellation to the dispatcher
 * singleton. It uses the context captured by the first getInstance call.
 */
package com.syteza.cloud.collection;

import android.content.Context;

import java.util.ArrayList;

public class CollectionCloudManager{

    private static final String TAG = "CollectionCloudManager";
    private static volatile CollectionCloudManager instance = null;
    private static Context mCtx;

    
    private CollectionCloudManager(Context context){
    	mCtx = context;
    }
   
    /**
     * The double-checked lock on a volatile field yields a single instance, and contexts passed to
     * later calls are ignored.
     */
    public static CollectionCloudManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CollectionCloudManager.class) {
                if (instance == null) {
                	instance = new CollectionCloudManager(context);
                }
            }
        }
        return instance;
    }
    
    
    public void cancelCollectionRequest() {
    	CollectionRequestDispatcher.getInstance(mCtx).cancelRequests();
    }

    public void init(String set) {
    	CollectionRequestDispatcher.getInstance(mCtx).setChannel(set);
    }
    
    public void updateCollection(String collectionId, String channel, ArrayList<String> sids, CollectionCloudListener listener) {
    	CollectionRequestDispatcher.getInstance(mCtx).updateCollection(collectionId, channel, sids, listener);
    }
}
