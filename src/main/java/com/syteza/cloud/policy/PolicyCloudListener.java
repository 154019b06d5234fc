package com.syteza.cloud.policy;

/**
 * Result of updatePolicy: code 1 with the version and content of a newer policy, or code 0 with
 * the caller's timestamp and "" when there is no update.
 */
public interface PolicyCloudListener {

	void onError(int errCode, String errMsg);

	void onResponse(int code, long version, String content);
}
