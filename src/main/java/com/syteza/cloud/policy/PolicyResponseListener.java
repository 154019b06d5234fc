/*
 * Decides what follows a policy check reply: a reply that fails to parse and a non-zero status
 * become errors, as does a download the network condition forbids. An update newer than the
 * caller's timestamp, or the region's special control policy whatever its version, starts
 * loadPolicy. Otherwise the caller gets onResponse(0, timestamp, ""), and the check reply is
 * cached through saveCacheEntry on the status, network and no-update paths.
 */
package com.syteza.cloud.policy;

import com.syteza.cloud.base.XUICloudListener;
import com.syteza.cloud.util.VLogHelper;
import com.syteza.cloud.util.XUIUtil;

class PolicyResponseListener implements XUICloudListener {

    final PolicyRequest request;
     PolicyResponseListener(PolicyRequest request) {
        this.request = request;
    }


    @Override
    public void onError(int errCode, String errMsg) {
        PolicyCloudListener listener = request.listener;
        if(listener != null)
            listener.onError(errCode, errMsg);
    }

    @Override
    public void onResponse(String data) {
        VLogHelper.debug("XUIPolicyRequest", "RESPONSE= " + data);
        PolicyResult policyResult = request.parseResult( data);
        if(policyResult == null){
            PolicyCloudListener listener = request.listener;
            if(listener!=null){
                listener.onError(6002, "no json format");
            }
            return;
        }
        // A server-side error still saves the cache, so a positive accessInterval is kept even on
        // failure.
        if(policyResult.status != 0){
            if(request.listener!=null){
                request.listener.onError(6002, policyResult.errorMessage);
            }
            request.saveCacheEntry(policyResult);
            return;
        }
        if(!request.isNetworkAllowed(policyResult.downloadCondition)){
            if(request.listener!=null){
                request.listener.onError(6005, "Forbidden,need the wifi network");
            }
            request.saveCacheEntry(policyResult);
            return;
        }

		// The special control policy id depends on isRowRegion; a match skips the version
		// comparison and always goes to loadPolicy.
		if(XUIUtil.isRowRegion()){
        	if(policyResult.policyId != null && policyResult.hasUpdate && policyResult.policyId.equals("xlog_row_control_special")){
        		// The shared entry gets the check reply, expiry and version before loadPolicy, so
        		// a download that passes its md5 check caches them with the text.
        		request.cacheEntry.data = policyResult.rawBody;
            	request.cacheEntry.expireTime = policyResult.expireTime;
            	request.cacheEntry.id = policyResult.version;
            	request.loadPolicy(policyResult.version, policyResult.url);
                return;
            }
        }else{
	        if(policyResult.policyId != null && policyResult.hasUpdate && policyResult.policyId.equals("xlog_control_special")){
	        	request.cacheEntry.data = policyResult.rawBody;
	        	request.cacheEntry.expireTime = policyResult.expireTime;
	        	request.cacheEntry.id = policyResult.version;
	        	request.loadPolicy(policyResult.version, policyResult.url);
	            return;
	        }
        }
        

        // Example: request.timestamp 100 and version 120 loads the policy; a version of 100 or
        // lower falls through and reports no update.
        if(policyResult.hasUpdate){
            long version = policyResult.version;
            if(version > request.timestamp){
                if(version > request.timestamp){
                	request.cacheEntry.data = policyResult.rawBody;
                	request.cacheEntry.expireTime = policyResult.expireTime;
                	request.cacheEntry.id = version;
                	request.loadPolicy(version, policyResult.url);
                }
                return;
            }
        }
        
        if(request.listener!=null){
        	 request.listener.onResponse(0, request.timestamp, "");
        }

        request.saveCacheEntry(policyResult);
    }
}
