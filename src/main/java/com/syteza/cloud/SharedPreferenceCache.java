/*
 * Stores each cache entry as up to five SharedPreferences values under the request key: the data
 * string under the key itself, and the id, ttl, ver and content fields under suffixed keys. Bytes
 * are converted to and from strings with the platform default charset.
 */
package com.syteza.cloud;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.syteza.cloud.base.CacheStore;
import com.syteza.cloud.util.LogHelper;

@SuppressLint("CommitPrefEdits")
public class SharedPreferenceCache implements CacheStore {

	private SharedPreferences preferences;

	@Override
	public CacheEntry get(String key) {
		CacheEntry entry = null;
		String on = null;
		long ll = 0l;
		String sss = null;
		// Presence is judged by the bare key, which put writes only when data is non-null, so an
		// entry saved without data reads back as null.
		boolean flag = preferences.contains(key);
		if (flag) {
			entry = new CacheEntry();
			on = preferences.getString(key + "_id", "");
			entry.cacheKey = on;
			ll = preferences.getLong(key + "_ttl", 0l);
			entry.expireTime = ll;
			// A missing expiry reads as 0 and a missing id reads as -1.
			ll = preferences.getLong(key + "_ver", -1l);
			entry.id = ll;
			sss = preferences.getString(key, "");
			entry.data = sss.getBytes();
			on = preferences.getString(key + "_content", "");
			entry.extraData = on.getBytes();
		}
		return entry;
	}

	@Override
	public void put(String key, CacheEntry entry) {
		if (entry != null && preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// The _id value is the key itself, which get returns as cacheKey.
			editor.putString(key + "_id", key);
			editor.putLong(key + "_ttl", entry.expireTime);
			editor.putLong(key + "_ver", entry.id);
			if (entry.data != null) {
				LogHelper.debug("XUISharedPreferenceCache", "entry.data != null ");
				editor.putString(key, new String(entry.data));
			}
			if (entry.extraData != null) {
				LogHelper.debug("XUISharedPreferenceCache", "entry.contentdata != null ");
				editor.putString(key + "_content", new String(entry.extraData));
			}
			// commit writes synchronously and blocks the calling thread until the write finishes.
			editor.commit();
		}
	}

	@Override
	public void remove(String key) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.remove(key + "_id");
		editor.remove(key + "_ttl");
		editor.remove(key + "_ver");
		editor.remove(key + "_content");
		editor.commit();

	}

	public void clear() {
		// Clears the whole preferences file, not just the keys written by put.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	public SharedPreferenceCache(SharedPreferences preferences) {
		super();
		this.preferences = preferences;
	}

}
