package com.syteza.cloud;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syteza.cloud.network.toolbox.Volley;

/**
 * Helper class that holds the shared RequestQueue.
 */
public class CloudRequests {

	/** RequestQueue for dispatching requests to the network. */
	private static RequestQueue requestQueue;

	/**
	 * Creates the RequestQueue.
	 * 
	 * @param context
	 *            Context used to create the queue.
	 */
	public static void initialize(Context context) {
		// Replaces any earlier queue. addRequest and cancelAll throw NullPointerException until
		// this has run.
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Tags the request with the given object, if any, and adds it to the queue.
	 */
	public static void addRequest(Request<?> request, Object object) {
		// A request added with a null object keeps its existing tag.
		if(object != null){
		request.setTag(object);
		}
		requestQueue.add(request);
	}

	public static void cancelAll(Object object) {
		requestQueue.cancelAll(object);
	}
}
