package com.syteza.cloud.base;

import com.syteza.cloud.network.j;
import com.syteza.cloud.network.k_2;
import com.syteza.cloud.network.l_2;
import com.syteza.cloud.network.m_2;
import com.syteza.cloud.network.r_2;
import com.syteza.cloud.network.u_2;
import com.syteza.cloud.network.v_2;
import com.syteza.cloud.network.w_2;

/**
 * Maps each network error type to a numeric code for the listener. Error types not listed here
 * produce no callback at all.
 */
public class BaseErrorListener implements r_2.a_2{

	private XUICloudListener listener;
	public BaseErrorListener(XUICloudListener cloudListener){
		listener = cloudListener;
	}
	@Override
	public void a(w_2 error) {
		// Without a listener nobody can be told, so the error is dropped.
		if(listener == null || error == null){
			return;
		}
		if (error instanceof l_2 ) {
			listener.onError(6000,error.toString());
		} else if (error instanceof j) {
			// When a response exists, its a value is passed on as the code instead of 6002.
			k_2 response = error.networkResponse;
			if(response != null){
		    	listener.onError(response.a, response.toString());
			}else{
		    	listener.onError(6002, error.toString());
			}
		}else if (error instanceof v_2) {
			listener.onError(6001,error.toString());
		} else if (error instanceof u_2) {
			listener.onError(6002,error.toString());
		} else if (error instanceof m_2) {
			listener.onError(6007,error.toString());
		}
	}
}
