package com.syteza.cloud.util;

import android.util.Log;

/**
 * Debug logging of the cloud client's dispatcher and cache.
 */
public class LogHelper {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
