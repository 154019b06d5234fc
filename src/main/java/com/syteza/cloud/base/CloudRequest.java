/*
 * Abstract request that subclasses fill in with a cache key, a network send and a cache-expiry
 * check. It orders queued requests by priority and sort order and decides from a
 * download-condition string whether the network may be used. It posts callbacks through the
 * Handler given to setHandler and adds the app and device fields shared by outgoing queries.
 */
package com.syteza.cloud.base;

import android.content.Context;
import android.os.Handler;

import com.syteza.cloud.base.CacheStore.CacheEntry;
import com.syteza.cloud.util.XUIUtil;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Base class for all network requests.
 */
public abstract class CloudRequest implements Comparable {

    public Object tag;
    public Context context;
    public Integer sortOrder;
    public long timestamp;
    public String url;
    public String requestBody;
    
    public abstract String getKey();
    
	private Executor executor;
	
	
	/**
	   * Priority values of a request.
	   */
	public enum Priority {
		LOW,
		NORMAL,
		HIGH,
		IMMEDIATE
	}
    
    /**
     * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public int compareTo(Object object) {
        CloudRequest other = (CloudRequest) object;
        return compareByPriority(other);
    }

    
    /**
     * Only when both requests have a sortOrder: at equal priority the lower sortOrder comes first,
     * otherwise the higher priority does. For example, this HIGH (2) against another LOW (0) gives
     * 0 - 2 = -2, so this sorts first. If either sortOrder is null the result is 0 whatever the
     * priorities.
     */
    public int compareByPriority(CloudRequest request) {
        Priority left = this.getPriority();
        Priority right = request.getPriority();


        if (sortOrder != null && request.sortOrder != null) {
            return left == right ?
                    sortOrder - request.sortOrder :
                    right.ordinal() - left.ordinal();
        }else{
        	return 0;
        }
    }
    
    
    public void setHandler(Handler handler) {        
    	executor = new HandlerExecutor(this, handler);
    }

    /**
     * Sends this request to the network.
     */
    public abstract void sendNetworkRequest();
    public abstract void sendCache(CacheEntry entry);
    

    /**
     * setHandler must have been called first, since executor is only created there.
     */
    public void deliver(Runnable runnable) {
    	executor.execute(runnable);
    }
    
    /**
     * Null, "all" and "wifipriority" allow the network, "wifi" allows it only while Wi-Fi is
     * connected, and any other value, matched case-sensitively, refuses it.
     */
    public boolean isNetworkAllowed(String dc) {
    	if(dc == null){
    		return true;
    	}
    	if (dc.equals("wifi")) {
			if (XUIUtil.isWifiConnected(context)) {
				return true;
			} else{				
				return false;
			}
		}else if(dc.equals("all")){
			return true;
		}else if(dc.equals("wifipriority")){
			return true;
		}else{
			return false;
		}
    }

    /**
     * @param entry
     * @return true if the entry has expired; false otherwise
     */
    public abstract boolean isCacheExpired(CacheEntry entry);

    public void addCommonParams(Map<String, String> params, String deviceId) {
    	params.put("packageName", XUIUtil.getPackageName(context));
    	params.put("versionName", XUIUtil.getVersionName(context));
    	params.put("versionCode", Integer.toString(XUIUtil.getVersionCode(context)));
    	params.put("sdkVersion", XUIUtil.getSdkVersion(context));
    	params.put("deviceId1", XUIUtil.getDeviceId1(context, deviceId));
    	params.put("deviceId2", XUIUtil.getDeviceId2(context));
    	params.put("timestamp", XUIUtil.getCurrentTimestamp());
    	
    	params.put("os", XUIUtil.getOsVersion());
    	params.put("rom", XUIUtil.getRomVersion());
    	params.put("model", XUIUtil.getDeviceModel());
    	
		// Replacing values for existing keys is not a structural change, so iterating keySet stays
		// valid, and afterwards no value is null.
		for (String key : params.keySet()) {
			if (params.get(key) == null) {
				params.put(key, "");
			}
		}
    }
}
