package com.syteza.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.motorola.cn.deskclock.R;

/**
 * Settings of the cloud client. The server domain is read from the "xuiconfig" preferences, and
 * defaults to the string resource xui_cloud_domain.
 */
public class XUIConfig {

	private static final String PREFS_NAME = "xuiconfig";
	private static final String KEY_DOMAIN = "domain";

	private static volatile XUIConfig instance = null;
	private final Context context;

	/**
	 * Requests are built before their context is set, so they pass null: they get the instance made
	 * by an earlier call with a context.
	 */
	public static XUIConfig getInstance(Context context) {
		if (instance == null || (instance.context == null && context != null)) {
			synchronized (XUIConfig.class) {
				if (instance == null || (instance.context == null && context != null)) {
					instance = new XUIConfig(context);
				}
			}
		}
		return instance;
	}

	private XUIConfig(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	/** Base URL of the cloud server, without a trailing slash; "" when unknown. */
	public String getDomain() {
		if (context == null) {
			return "";
		}
		return getPreferences().getString(KEY_DOMAIN, context.getString(R.string.xui_cloud_domain));
	}

	public void setDomain(String domain) {
		getPreferences().edit().putString(KEY_DOMAIN, domain).commit();
	}

	public boolean checkDomain() {
		return !TextUtils.isEmpty(getDomain());
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
