package com.syteza.cloud.base;

import com.android.volley.ServerError;
import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

/**
 * Maps each network error type to a numeric code for the listener. Error types not listed here
 * are reported like a ServerError.
 */
public class BaseErrorListener implements Response.ErrorListener{

	private XUICloudListener listener;
	public BaseErrorListener(XUICloudListener cloudListener){
		listener = cloudListener;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Without a listener nobody can be told, so the error is dropped.
		if(listener == null || error == null){
			return;
		}
		if (error instanceof TimeoutError ) {
			listener.onError(6000,error.toString());
		} else if (error instanceof ServerError) {
			// When a response exists, its status code is passed on as the code instead of 6002.
			NetworkResponse response = error.networkResponse;
			if(response != null){
		    	listener.onError(response.statusCode, response.toString());
			}else{
		    	listener.onError(6002, error.toString());
			}
		}else if (error instanceof NoConnectionError) {
			listener.onError(6001,error.toString());
		} else if (error instanceof ParseError) {
			listener.onError(6002,error.toString());
		} else if (error instanceof NetworkError) {
			listener.onError(6007,error.toString());
		} else {
			NetworkResponse response = error.networkResponse;
			if(response != null){
		    	listener.onError(response.statusCode, response.toString());
			}else{
		    	listener.onError(6002, error.toString());
			}
		}
	}
}
