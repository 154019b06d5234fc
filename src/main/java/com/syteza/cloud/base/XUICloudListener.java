package com.syteza.cloud.base;

/**
 * Result of a check request: the JSON text of the response, or an error code and message.
 */
public interface XUICloudListener {

	void onError(int errCode, String errMsg);

	void onResponse(String response);
}
