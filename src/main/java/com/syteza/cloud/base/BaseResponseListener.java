/*
 * Passes a Volley JSON success to the listener as the response's string form; with a null listener
 * the response is dropped.
 */
package com.syteza.cloud.base;

import com.android.volley.Response;

import org.json.JSONObject;

public class BaseResponseListener implements Response.Listener<JSONObject>{

	private XUICloudListener listener;
	
	@Override
	public void onResponse(JSONObject response) {
		if(listener != null){
			listener.onResponse(response.toString());
		}
	}

	public BaseResponseListener(XUICloudListener listener){
		this.listener = listener;
	}
}
