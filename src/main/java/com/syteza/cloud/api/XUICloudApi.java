package com.syteza.cloud.api;

import android.content.Context;

import com.syteza.cloud.CloudManager;
import com.syteza.cloud.collection.CollectionCloudManager;
import com.syteza.cloud.policy.PolicyCloudManager;
import com.syteza.cloud.util.XUIConfig;
import com.syteza.cloud.util.XUIUtil;

/**
 * Entry point of the cloud client. The first call starts the request dispatcher and the network
 * queue; later calls return the same instance and ignore their arguments.
 */
public class XUICloudApi {

	private static volatile XUICloudApi instance = null;

	/**
	 * @param key the app key that signs requests ("" when the app has none).
	 */
	public static XUICloudApi getInstance(Context context, String key) {
		if (instance == null) {
			synchronized (XUICloudApi.class) {
				if (instance == null) {
					instance = new XUICloudApi(context.getApplicationContext(), key);
				}
			}
		}
		return instance;
	}

	private XUICloudApi(Context context, String key) {
		XUIUtil.setSignSecret(key);
		XUIConfig.getInstance(context);
		CloudManager.getInstance(context).start();
	}

	public PolicyCloudManager getPolicyCloudManager(Context context) {
		return PolicyCloudManager.getInstance(context.getApplicationContext());
	}

	public CollectionCloudManager getCollectionCloudManager(Context context) {
		return CollectionCloudManager.getInstance(context.getApplicationContext());
	}
}
