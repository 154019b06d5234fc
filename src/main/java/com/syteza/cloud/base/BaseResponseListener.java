package com.syteza.cloud.base;

import com.syteza.cloud.network.r_2;

import org.json.JSONObject;

/**
 * Passes the JSON response to the listener as text. It does nothing when there is no listener.
 */
public class BaseResponseListener implements r_2.b<JSONObject>{

	private XUICloudListener listener;
	
	@Override
	public void a(JSONObject response) {
		if(listener != null){
			listener.onResponse(response.toString());
		}
	}

	public BaseResponseListener(XUICloudListener listener){
		this.listener = listener;
	}
}
