package com.syteza.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Device, app, signing and encoding helpers of the cloud client.
 */
public class XUIUtil {

	/** Version of this cloud client, sent as sdkVersion. */
	private static final String SDK_VERSION = "3.0";
	/** Format of the "timestamp" field of the server's check responses (UTC). */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static volatile String signSecret = "";

	public static SharedPreferences getPreferences(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : (int) info.getLongVersionCode();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getSdkVersion(Context context) {
		return SDK_VERSION;
	}

	/** The id the app handed to the client (its OAID, or "0"). */
	public static String getDeviceId1(Context context, String deviceId) {
		return deviceId == null ? "" : deviceId;
	}

	public static String getDeviceId2(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getCurrentTimestamp() {
		return Long.toString(System.currentTimeMillis());
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getRomVersion() {
		return Build.DISPLAY;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Adds the app, device and time fields to the params of a check request; null values become "".
	 */
	public static void fillBaseParams(Context context, Map<String, String> params, String deviceId) {
		params.put("packageName", getPackageName(context));
		params.put("versionName", getVersionName(context));
		params.put("versionCode", Integer.toString(getVersionCode(context)));
		params.put("sdkVersion", getSdkVersion(context));
		params.put("deviceId1", getDeviceId1(context, deviceId));
		params.put("deviceId2", getDeviceId2(context));
		params.put("timestamp", getCurrentTimestamp());
		params.put("os", getOsVersion());
		params.put("rom", getRomVersion());
		params.put("model", getDeviceModel());
		for (String key : params.keySet()) {
			if (params.get(key) == null) {
				params.put(key, "");
			}
		}
	}

	/** URL-encoded "key=value" pairs in key order, joined by "&". */
	public static String buildQueryString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue()));
		}
		return sb.toString();
	}

	/** The "&sign=..." part appended to a query built by buildQueryString. */
	public static String buildSignSuffix(Context context, Map<String, String> params, String secret) {
		return "&sign=" + signParams(context, params, secret);
	}

	/** MD5 of the "key=value" pairs in key order, joined by "&", followed by the secret. */
	public static String signParams(Context context, Map<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(secret == null ? "" : secret);
		return md5Hex(sb.toString());
	}

	/** The app key given to XUICloudApi. */
	public static String getSignSecret() {
		return signSecret;
	}

	public static void setSignSecret(String secret) {
		signSecret = secret == null ? "" : secret;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of the text. */
	public static String md5Hex(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/** Epoch milliseconds of a server date, or 0 when it cannot be read. */
	public static long parseDateAsEpoch(String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Inflates a gzip body and decodes it as UTF-8; "" when it is no gzip data. */
	public static String gunzipToString(byte[] data) {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** True outside China (rest of world), where the region's own control policy applies. */
	public static boolean isRowRegion() {
		return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
	}

	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
