package com.syteza.cloud.util;

import android.util.Log;

/**
 * Verbose debug logging of the policy requests, which print whole URLs and responses.
 */
public class VLogHelper {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
