/*
 * Runs a collection update in two stages: a signed GET asks whether the server has newer items,
 * and if so each sid range in the answer is fetched by a POST, one after another. The caller's sid
 * list is sorted and summarised by its largest sid and an MD5 of the joined list. checkResult,
 * pageIndex and the single cacheEntry are shared with the listener and request helper classes.
 * Each page response advances pageIndex until the last range. The check body is cached under
 * collectionId until its expiry time.
 */
package com.syteza.cloud.collection;

import android.annotation.SuppressLint;
import android.util.Log;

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
import com.syteza.cloud.util.XUIConfig;
import com.syteza.cloud.util.XUIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionCheckRequest extends CloudRequest {

	public CacheStore cache;
    public String collectionId;
    public CollectionCloudListener listener;
    public ArrayList<String> sidList;
    public String maxSid;
    public String sidMd5;
    
    public CacheEntry cacheEntry = new CacheEntry();
    public String checkUrl = XUIConfig.getInstance(context)
    		.getDomain() + "/api/v1/check-collection-update";
	public String updateUrl = XUIConfig.getInstance(context)
			.getDomain()
			+ "/api/v1/get-collection-update";

	
	@Override
	public String getKey(){
		return collectionId;
	}
    
    @Override
    public boolean isCacheExpired(CacheEntry entry) {
        return entry.expireTime < System.currentTimeMillis();
    }

    @Override
    public void sendCache(CacheEntry cachedEntry) {
    	Log.d("XUICollectionRequest","Send cache......");
    	// A cached entry stored under another key is discarded, and a fresh check is sent instead
    	// of a reply from cache.
    	if (!this.collectionId.equals(cachedEntry.cacheKey)) {
			sendNetworkRequest();
			cache.remove(cachedEntry.cacheKey);
			return;
		}
    	deliver(createNoUpdateRunnable(cachedEntry));
    }
    
    /**
     * With an access interval of 0 nothing is stored, so the next update goes to the network
     * again.
     */
    public void saveCacheIfFresh(CollectionCheckResult result) {
    	if(result.accessInterval > 0) {
    		cacheEntry.data = result.body;
    		cacheEntry.expireTime = result.expireTime;            
    		cache.put(getKey(), cacheEntry);
    	}
    }
    
    final void resetPageIndex() {
    	pageIndex = 0;
    }
    
    /**
     * Pages are fetched strictly in sequence, each one only after the previous page's response.
     */
    private void advancePage(boolean isLastPage) {
    	if (!isLastPage) {
    		pageIndex++;    		
    		requestNextPage();
    	}
    }
    
    /**
     * With 3 ranges, pages 0, 1 and 2 are requested and page 2 is flagged as last; with no ranges
     * nothing is sent.
     */
    @SuppressLint("NewApi")
    final void requestNextPage() {
    	if(checkResult == null) {
    		return;
    	}
    	int len = checkResult.ranges.size();
    	boolean isLastPage = false;
    	if(len - 1 == pageIndex) {
    		isLastPage = true;
    	}
    	
    	if(checkResult.ranges.size() > 0 && pageIndex < checkResult.ranges.size()) {
    		requestUpdateData(isLastPage);
    	}
    }

    /**
     * Set by CollectionCheckListener and read by CollectionRangeRequest for the range at
     * pageIndex.
     */
    CollectionCheckResult checkResult = null;
    
    /** Create callback for collection update request */
    private Response.ErrorListener createCollectionErrorListener(CollectionCloudListener collectionListener) {
    	return new CollectionErrorListener(collectionListener);
    }
    
    private Response.Listener<String> createCollectionResponseListener(CollectionCloudListener collectionListener, boolean isLastPage) {
        return new CollectionResponseListener(collectionListener, isLastPage);
    }
    
    private Runnable createNoUpdateRunnable(final CacheEntry cachedEntry) {
    	return new NoUpdateNotifier(this);
    }
    
    /** Create callback for JSON check request */
    private Response.ErrorListener createBaseErrorListener(XUICloudListener listener) {
    	return new BaseErrorListener(listener);
    }
    
    private Response.Listener<JSONObject> createBaseResponseListener(XUICloudListener listener) {
        return new BaseResponseListener(listener);
    }
    
    /**
     * Method 1 is POST in Volley; the body comes from getParams when the request is sent, so it
     * uses pageIndex at that moment.
     */
    private void requestUpdateData(boolean isLastPage) {
    	Log.d("XUICollectionRequest", "" + updateUrl);
    	Request<String> rxStringRequest =
    			 new CollectionRangeRequest(this, 1, updateUrl, createCollectionResponseListener(listener, isLastPage), createCollectionErrorListener(listener)); 
    	rxStringRequest.setShouldCache(false);
    	CloudRequests.addRequest(rxStringRequest, tag);
    }
    
    /**
     * Needs maxSid and sidMd5 from prepareSidRange. The url field travels as the channel
     * parameter, and the signature suffix follows the query string.
     */
    private void requestCheck(XUICloudListener listener) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("collectionId", collectionId);
    	params.put("maxSid", maxSid);
    	params.put("sidMd5", sidMd5);
    	
    	params.put("channel", url);
    	XUIUtil.fillBaseParams(context, params, requestBody);
		String queryString = XUIUtil.buildQueryString(params);

		String sign = XUIUtil.buildSignSuffix(context, params,
				XUIUtil.getSignSecret());
		String url = checkUrl + "?" + queryString + sign;
		Log.d("XUICollectionRequest", "requestCollectionCheck = " + url);
		Request<JSONObject> jsonRequest = new CollectionCheckJsonRequest(this, 0, url, null, createBaseResponseListener(listener),
				createBaseErrorListener(listener));
		jsonRequest.setShouldCache(false);
		CloudRequests.addRequest(jsonRequest, tag);
    }
    
	/**
	 * Assumes sidList is sorted ascending. It collects the sids in [begin, end], then lists the
	 * numbers missing between consecutive collected sids, and sends whichever list is shorter. For
	 * sids 3,4,5,7 it sends "6" with exist=0. For sids 2,9 there are six gaps, so it sends "2,9"
	 * with exist=1. A range above maxSid, or one with no sids in it, yields exist=1 and an empty
	 * list.
	 */
	final void buildSidList(int begin, int end, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		ArrayList<String> mineList=new ArrayList<>();
		ArrayList<String> vbList=new ArrayList<>();

		int startIndex = -1;
		if (begin > Integer.parseInt(maxSid)) {
			params.put("exist", "1");
			params.put("sidList", sb.toString());
			return;
		}

		for (int i = 0; i < sidList.size(); i++) {
			if (Integer.parseInt(sidList.get(i)) >= begin) {
				startIndex = i;
				break;
			}
		}
		if (startIndex > -1) {
			for (int i = startIndex; i < sidList.size(); i++) {
				if (Integer.parseInt(sidList.get(i)) <= end) {
					mineList.add(sidList.get(i));
				}
			}
		}
		if (mineList.size() > 0) {
			int current = Integer.parseInt(mineList.get(0));
			for (int i = 1; i < mineList.size(); i++) {
				for (int j = current + 1; j < Integer.parseInt(mineList.get(i)); j++) {
					vbList.add(Integer.toString(j));
				}
				current = Integer.parseInt(mineList.get(i));
			}
		}

		if(mineList.size() > vbList.size()){
			for (int i = 0; i < vbList.size(); i++) {
				sb.append(vbList.get(i));
				if (vbList.size() > i + 1) {
					sb.append(",");
				}
			}
			params.put("exist", "0");
		}else{
			for (int i = 0; i < mineList.size(); i++) {
				sb.append(mineList.get(i));
				if (mineList.size() > i + 1) {
					sb.append(",");
				}
			}
			params.put("exist","1");
		}
		params.put("sidList", sb.toString());
	}

	/**
	 * Each page body goes out with code 1 and the last-page flag before the next page is
	 * requested. With a null listener, paging stops.
	 */
	private class CollectionResponseListener implements Response.Listener<String> {
		private CollectionCloudListener listener;
		private boolean isLastPage;
		public CollectionResponseListener(CollectionCloudListener collectionListener, boolean flag) {
			listener = collectionListener;
			isLastPage = flag;
		}
		@Override
		public void onResponse(String response) {
			if (listener != null) {
				listener.onResponse(1, response, isLastPage);
				advancePage(isLastPage);
			}
		}
	}
    
    /**
     * Unlike saveCacheIfFresh, this stores the result even when its access interval is 0.
     */
    void saveCacheEntry(CollectionCheckResult result) {
		cacheEntry.data = result.body;
		cacheEntry.expireTime = result.expireTime;
		cache.put(getKey(), cacheEntry);
    }

    /**
     * Uses the same code mapping as BaseErrorListener. No further page is requested after an
     * error.
     */
    public class CollectionErrorListener implements Response.ErrorListener {
    	private CollectionCloudListener listener;
    	public CollectionErrorListener (CollectionCloudListener collectionListener) {
    		listener = collectionListener;
    	}
    	@Override
    	public void onErrorResponse(VolleyError error) {
    		if(listener == null || error == null){
    			return;
    		}
    		if (error instanceof TimeoutError ) {
    			listener.onError(6000,error.toString());
    		} else if (error instanceof ServerError) {
    			NetworkResponse response = error.networkResponse;
    			if(response != null){
    				listener.onError(response.statusCode, response.toString());
    			}else{
    				listener.onError(6002, error.toString());
    			}
    		}else if (error instanceof NoConnectionError) {
    			listener.onError(6001,error.toString());
    		} else if (error instanceof ParseError) {
    			listener.onError(6002,error.toString());
    		} else if (error instanceof NetworkError) {
    			listener.onError(6007,error.toString());
    		} else {
    			NetworkResponse response = error.networkResponse;
    			if(response != null){
    				listener.onError(response.statusCode, response.toString());
    			}else{
    				listener.onError(6002, error.toString());
    			}
    		}
    	}
    }
    
    /**
     * The interval is in seconds, so 300 gives checkTime = expireTime = now + 300000 ms; a missing
     * interval makes both the current time.
     */
    private void parseAccessInterval(JSONObject json, CollectionCheckResult result) {
    	long current = System.currentTimeMillis();
    	try {    	
    		if(json.isNull("accessInterval") == false) {
    			result.accessInterval = json.getInt("accessInterval");
    		} else {
    			result.accessInterval = 0;
    		}
    		result.checkTime = result.expireTime = current + result.accessInterval * 1000;
    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}
    }
    
    /**
     * Returns null for text that is not JSON or has no status. Otherwise the result keeps the raw
     * bytes for caching. A JSONException after the result is created returns whatever was parsed
     * so far. A missing hasUpdate leaves it false.
     */
    CollectionCheckResult parseCheckResponse(String jsonString) {
    	long current = System.currentTimeMillis();
    	CollectionCheckResult ret = null;
    	try {
    		JSONObject json = new JSONObject(jsonString);
    		ret = new CollectionCheckResult();
    		ret.body = jsonString.getBytes();
    		//parse status
    		if(json.isNull("status") == false) {
    			ret.status = json.getInt("status");
    		} else {
    			return null;
    		}
    		if(ret.status != 0) {
    			//parse error message
    			if(json.isNull("errorMessage") == false) {
    				ret.errorMessage = json.getString("errorMessage");
    			} else {
    				ret.errorMessage = "unknown error";
    			}
    			parseAccessInterval(json, ret);
    			return ret;
    		}
    		parseAccessInterval(json, ret);
    		if(json.isNull("timestamp") == false) {
    			ret.timestamp = XUIUtil.parseDateAsEpoch(json.getString("timestamp"));
    		}
    		if(json.isNull("hasUpdate") == false) {
    			ret.hasUpdate = json.getBoolean("hasUpdate");
    			if(ret.hasUpdate == false) {
    				//no update, just return result
    				return ret;
    			}
    			//parse update data
    			if(json.isNull("data") == false) {
    				JSONObject dataObj = json.getJSONObject("data");
    				if(dataObj.isNull("downloadCondition") == false) {
    					ret.downloadCondition = dataObj.getString("downloadCondition");
    				}
    				if(dataObj.isNull("range") == false) {
    					JSONArray rangeArray = dataObj.getJSONArray("range");
    					for(int i = 0; i < rangeArray.length(); i++) {
    						JSONObject range = rangeArray.getJSONObject(i);
    						SidRange r = new SidRange();
    						r.begin = range.getInt("begin");
    						r.end = range.getInt("end");
    						ret.ranges.add(r);
    					}
    				}
    			}
    		}
    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}
    	return ret;
    }
    
    /**
     * The order matters: prepareSidRange must set maxSid and sidMd5 before requestCheck reads
     * them.
     */
    @Override
    public void sendNetworkRequest() {
		prepareSidRange();
		requestCheck(new CollectionCheckListener(this));
	}

    int pageIndex = 0;
    
    /**
     * Sorts the caller's list in place by numeric value. For ["10","9"], maxSid is "10" and the
     * hash is taken over "9,10"; an empty list gives maxSid "0".
     */
    private void prepareSidRange() {
    	Collections.sort(sidList, new SidComparator(this));
    	maxSid = sidList.size() == 0 ? "0" : sidList.get(sidList.size() - 1);
    	StringBuilder sb = new StringBuilder();
    	for(int i = 0; i < sidList.size(); i++) {
    		sb.append(sidList.get(i));
    		if(sidList.size() > i + 1) {
    			sb.append(",");
    		}
    	}
    	sidMd5 = XUIUtil.md5Hex(sb.toString());
    }
}
