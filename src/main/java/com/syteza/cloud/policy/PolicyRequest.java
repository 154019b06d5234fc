/*
 * Drives one policy check: sendNetworkRequest sends a signed GET query to the configured domain's
 * v3 check path, PolicyResponseListener feeds the reply to parseResult, and when an update is due
 * loadPolicy either replays an unexpired cache entry or downloads the policy text from the
 * returned URL. The md5 field set by parseResult and the single cacheEntry object are shared with
 * the download listener, so parsing must run before the download is handled, and every cache read,
 * write and removal uses policyId as key. Results and errors reach the caller's
 * PolicyCloudListener.
 */
package com.syteza.cloud.policy;

import com.syteza.cloud.CloudRequests;
import com.syteza.cloud.base.BaseErrorListener;
import com.syteza.cloud.base.BaseResponseListener;
import com.syteza.cloud.base.CacheStore;
import com.syteza.cloud.base.CacheStore.CacheEntry;
import com.syteza.cloud.base.CloudRequest;
import com.syteza.cloud.base.XUICloudListener;
import com.android.volley.ServerError;
import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.syteza.cloud.util.VLogHelper;
import com.syteza.cloud.util.XUIConfig;
import com.syteza.cloud.util.XUIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRequest extends CloudRequest{

	private String urlV1 = "/api/v1/check-policy-update";

	private String urlV3 = "/api/v3/check-policy-update";

	public String url2 ;
	
	public CacheStore cacheManager;
	/**
	 * One entry reused for every cache write of this request; PolicyResponseListener fills data,
	 * expireTime and id before loadPolicy, and the download listener adds extraData.
	 */
	public CacheEntry cacheEntry = new CacheEntry();
	
	public PolicyCloudListener listener;
	public String policyId; 
	/**
	 * Expected checksum of the downloaded text, copied here by parseResult from data.md5; while it
	 * is null, equalsIgnoreCase returns false for any download.
	 */
	public String md5;
	public Map<String, String> extraParams;
	
	 /**
     * 创建一个字符串回调监听
     * @param listener
     * @return
     */
    private Response.Listener<String> createStringListener( PolicyCloudListener listener) {
		return new PolicyStringListener(listener);
	}
    
    /**
     * Inner class, so it reads the enclosing request's md5 and writes its cacheEntry and
     * cacheManager.
     */
    private class PolicyStringListener implements Response.Listener<String>{

        PolicyCloudListener listener;
        
       
		public PolicyStringListener(PolicyCloudListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public void onResponse(String response) {
			if (listener!=null) {
			    // The downloaded text is hashed and compared case-insensitively with md5; on a
			    // match it is cached as extraData beside the id, which CacheDeliveryRunnable later
			    // compares with a caller's timestamp.
			    String md5Str = XUIUtil.md5Hex(response);
				if(md5Str.equalsIgnoreCase(md5)){
					cacheEntry.extraData = response.toString().getBytes();
					cacheManager.put(getKey(), cacheEntry);
					listener.onResponse(1, cacheEntry.id, response);
				}else{
					// A mismatched download also drops the entry cached under policyId, so the
					// next loadPolicy finds nothing to replay and downloads again.
					cacheManager.remove(getKey());
					listener.onError(6002, "the content md5 fail" +md5Str);
				}
			}
		}
    };
    
     /**
     * 创建一个错误处理监听
     * @param listener
     * @return
     */
    private Response.ErrorListener createErrorListener(PolicyCloudListener listener) {
		return new PolicyErrorListener(listener);
	}

	public class PolicyErrorListener implements Response.ErrorListener  {

        private PolicyCloudListener listener;

        public PolicyErrorListener(PolicyCloudListener listener){
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error)  {
            int errCode;
            // Nothing is reported when the listener or the error is null. The order of tests
            // matters: in Volley NoConnectionError is a subclass of NetworkError, so it is tested
            // first to get 6001 rather than 6007.
            if (listener != null && error != null) {

                // Errors of any type other than those tested below are reported with code 6002.
                if(error instanceof TimeoutError){
                    errCode = 6000;
                    listener.onError(errCode, error.toString());
                }else if( error instanceof ServerError){
                	 // A server error that carries a response passes the HTTP status code itself
                	 // as the error code, for example 503, instead of one of the fixed codes.
                	 NetworkResponse response = error.networkResponse;
                     if(response != null){
                         listener.onError(response.statusCode, response.toString());
                     }else{
                         errCode = 6002;
                         listener.onError(errCode, error.toString());
                     }
                }
                else if(error instanceof NoConnectionError){
                    errCode = 6001;
                    listener.onError(errCode, error.toString());
                }else if(error instanceof ParseError){
                    errCode = 6002;
                    listener.onError(errCode, error.toString());
                }else if(error instanceof NetworkError){
                    errCode = 6007;
                    listener.onError(errCode, error.toString());
                }else{
                    errCode = 6002;
                    listener.onError(errCode, error.toString());
                }
            }
        }
    }

	/***
     * 请求策略
     * @param requestTimestamp
     * @param subscribeUrl
     */
    void loadPolicy(long requestTimestamp, String subscribeUrl) {
		// An unexpired entry under policyId is replayed through sendCache and no download happens;
		// a missing or expired entry falls through to the download.
		CacheEntry entry = cacheManager.get(getKey());
		if (entry == null) {
			VLogHelper.debug("XUIPolicyRequest", "entry is null");
		} else {
			if (!isCacheExpired(entry)) {
				sendCache(entry);
				return;
			}
		}
		sendStringRequest(subscribeUrl);
	}

    /**
     * 发送String类型的请求
     * @param url
     */
	private void sendStringRequest(String url) {

		// A null download URL, such as a check reply whose data block has no url, is reported
		// through deliver instead of sending a request.
		if (url == null) {
			deliver(createErrorRunnable());
		} else {
			VLogHelper.debug("XUIPolicyRequest", "requestPolicy = " + url);

			Request<String> stringRequest = new PolicyStringRequest(this, 0, url, createStringListener(listener),
					createErrorListener(listener));

			// Volley's own cache is off for the download; caching happens only through
			// cacheManager after the md5 check passes.
			stringRequest.setShouldCache(false);
			// Queued under this request's tag, the same tag the check request uses.
			CloudRequests.addRequest(stringRequest, tag);
		}

	}

    /**
     * 创建一个错误回调线程
     * @return
     */
    private Runnable createErrorRunnable() {
        return new  ErrorDeliveryRunnable(this);
    }

	@Override
	public String getKey() {
		// policyId is the key for every cache get, put and remove made by this request.
		return policyId;
	}

	@Override
	public void sendNetworkRequest() {
		// The check reply is routed to PolicyResponseListener, which parses it and decides whether
		// to download.
		sendRequest(new PolicyResponseListener(this));
	}

    /***
     * 发送网络请求
     * @param listener
     */
    private void sendRequest(XUICloudListener listener) {

        String baseUrl = url2;
        Map<String, String> params = new HashMap<String, String>();
        params.put("policyId", policyId);
        // version carries the caller's current timestamp and channel carries the caller's url
        // argument.
        params.put("version", Long.toString(timestamp));
        params.put("channel", url);


        Map<String, String> exts = extraParams;
        // Extra parameters are copied after the fixed ones, so an extra key named policyId,
        // version or channel replaces the fixed value.
        if(null != exts) {
            for(String key : exts.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }

        // Base parameters are added before the query string and signature are built, so both see
        // the complete map; these three calls must keep this order.
        XUIUtil.fillBaseParams(context, params ,requestBody);
        String queryString = XUIUtil.buildQueryString(params);
        String digest = XUIUtil.buildSignSuffix(context, params, XUIUtil.getSignSecret());

        // The signature suffix is appended directly after the query string, with no separator
        // added here.
        baseUrl = baseUrl + "?" + queryString + digest;
        VLogHelper.debug("XUIPolicyRequest", "policyurl = " + baseUrl);
        // GET (method 0) with no JSON body; the JSON reply goes to BaseResponseListener, which
        // wraps the given XUICloudListener.
        Request<JSONObject> request = new PolicyJsonRequest(this, 0, baseUrl,null,
                createBaseResponseListener(listener), createBaseErrorListener(listener));
        request.setShouldCache(false);
        CloudRequests.addRequest(request, tag);
    }

    /**
     * 创建一个请求完成的回调监听
     * @param listener
     * @return
     */
    private Response.Listener<JSONObject> createBaseResponseListener(XUICloudListener listener) {
        return new BaseResponseListener(listener);
    }

    /**
     * 创建一个请求失败的回调监听
     * @param listener
     * @return
     */
    private Response.ErrorListener createBaseErrorListener(XUICloudListener listener) {
        return new BaseErrorListener(listener);
    }

	@Override
	public boolean isCacheExpired(CacheEntry entry) {
		
		// Expired only when expireTime is strictly before now: expireTime 1000 at now 1001 is
		// expired, while equal values still count as fresh.
		return entry.expireTime < System.currentTimeMillis();
	}

	@Override
	public void sendCache(CacheEntry entry) {
		VLogHelper.debug("XUIPolicyRequest","Send cache......");
		// The cache result reaches the listener through deliver, the same route the error runnable
		// takes.
		deliver(createCacheRunnable(entry));
    }

	/***
     * 创建缓存回调的线程
     * @param entry
     * @return
     */
    private Runnable createCacheRunnable( CacheEntry entry) {
        return new  CacheDeliveryRunnable(this, entry);
    }
	
	 /***
     * 解析请求返回的结果
     * @param data
     * @return
     */
    PolicyResult parseResult( String data){
        // Stays null when the body is not JSON, because the exception comes before the result is
        // created; a JSONException after that returns the partly filled result.
        PolicyResult cloudUpdateResult = null;
        JSONObject ret;
        try {

            ret = new JSONObject(data);
            cloudUpdateResult = new PolicyResult();
            // rawBody keeps the whole check reply, later stored as cacheEntry.data.
            cloudUpdateResult.rawBody = data.getBytes();
            if(ret.isNull("status")){
                return null;
            } else {
                cloudUpdateResult.status = ret.getInt("status");
            }

            // A non-zero status stops parsing after errorMessage and accessInterval, so hasUpdate
            // stays false and the caller reports an error but can still save the cache.
            if(cloudUpdateResult.status != 0){
                if(!ret.isNull("errorMessage")){
                    cloudUpdateResult.errorMessage = ret.getString("errorMessage");
                } else {
                    cloudUpdateResult.errorMessage = "unknown error";
                }
                parseAccessInterval(ret, cloudUpdateResult);
                return cloudUpdateResult;
            }
            // Both branches parse accessInterval, so expireTime is set whatever the status.
            parseAccessInterval(ret, cloudUpdateResult);

            if(!ret.isNull("timestamp")){
                cloudUpdateResult.serverTimestamp = XUIUtil.parseDateAsEpoch(ret.getString("timestamp"));
            }

            // A missing hasUpdate leaves it false, which the caller treats as no update.
            if (ret.isNull("hasUpdate")) {
                return cloudUpdateResult;
            } else {
                cloudUpdateResult.hasUpdate = ret.getBoolean("hasUpdate");
            }
            if(!cloudUpdateResult.hasUpdate){
                return cloudUpdateResult;
            }
            if(!ret.isNull("data")){
                JSONObject retData = ret.getJSONObject("data");
                if(!retData.isNull("policyId")){
                    cloudUpdateResult.policyId = retData.getString("policyId");
                }
                if(!retData.isNull("url")){
                    cloudUpdateResult.url = retData.getString("url");
                }
                if(!retData.isNull("md5")){
                    cloudUpdateResult.md5 = retData.getString("md5");
                    // Also copied to the request's md5 field, the value the download listener
                    // checks against.
                    md5 = cloudUpdateResult.md5;
                }
                if(!retData.isNull("encrypted")){
                    cloudUpdateResult.encrypted = retData.getBoolean("encrypted");
                }
                if(!retData.isNull("version")){
                    cloudUpdateResult.version = retData.getLong("version");
                }
                if(!retData.isNull("downloadCondition")){
                    cloudUpdateResult.downloadCondition = retData.getString("downloadCondition");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cloudUpdateResult;
    }

    /***
     * 保存缓存
     * @param cloudUpdateResult
     */
    public void saveCacheEntry(PolicyResult cloudUpdateResult){
        // Written only for a positive interval, so a reply with accessInterval 0 or none stores
        // nothing; the shared entry is written whole, so id and extraData from an earlier download
        // stay in it.
        if(cloudUpdateResult.accessInterval > 0){
            cacheEntry.data = cloudUpdateResult.rawBody;
            cacheEntry.expireTime = cloudUpdateResult.expireTime;
            cacheManager.put(getKey(), cacheEntry);
        }
    }

    /***
     * 解析缓存时间
     * @param callInfo
     * @param cloudUpdateResult
     */
    private void parseAccessInterval(JSONObject callInfo, PolicyResult cloudUpdateResult){
        long now = System.currentTimeMillis();
        try {
            if(!callInfo.isNull("accessInterval")){
                cloudUpdateResult.accessInterval = callInfo.getInt("accessInterval");
            } else {
                cloudUpdateResult.accessInterval = 0;
            }
            // accessInterval is in seconds: 300 gives expireTime = now + 300000 ms, and
            // nextAccessTime gets the same value.
            cloudUpdateResult.expireTime = now + cloudUpdateResult.accessInterval *1000;
            cloudUpdateResult.nextAccessTime = cloudUpdateResult.expireTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PolicyRequest(){
        // url2 is built once here from the configured domain plus the v3 path, so a later domain
        // change does not reach a request already made.
        String baseUrl = XUIConfig.getInstance(context).getDomain();
        url2 = baseUrl + urlV3;
    }
    
}
