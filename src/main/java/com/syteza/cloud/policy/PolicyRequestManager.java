package com.syteza.cloud.policy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syteza.cloud.CloudRequests;
import com.syteza.cloud.util.XUIConfig;

import java.util.Map;

/***
 * <P/>
 * Policy cloud request manager: validates the arguments and enqueues {@link PolicyRequest}s.
 */
public class PolicyRequestManager{
	//应用上下文
    private static Context context;
    //单例
    private volatile static PolicyRequestManager policyRequestManager;
    //日志
    private final static String tag = "a";

	private String key = null;
	
	/**
	 * The context goes into a static field, so it is shared by every request built here.
	 */
	private PolicyRequestManager(Context context){
        PolicyRequestManager.context = context;
	}
	
    /**
     * 单例，返回一个实例
     */
    public static PolicyRequestManager getInstance(Context context) {
        // Only the first caller's context is used; later context arguments are ignored.
        if (policyRequestManager == null) {
            synchronized (PolicyRequestManager.class) {
                if (policyRequestManager == null) {
                	policyRequestManager = new PolicyRequestManager(context);
                }
            }
        }
        return policyRequestManager;
    }
    
    
    public void cancelAll(){
    	// Every request built here is tagged with this manager, the same object passed here to
    	// cancel them.
    	CloudRequests.cancelAll(this);
    }
    
    public void setKey( String key){
    	this.key = key;
    }

	/***
	 * <P/>
	 * requestPolicy
	 * @param policy key string
	 * @param url channel value sent with the request
	 * @param requestTimestamp current timestamp of requested policy.
	 * @param listener result callback send to caller.
	 */
	public void requestPolicy(String policy, String url, long requestTimestamp, PolicyCloudListener listener){
		// The domain is checked before the policy id, so with both missing the caller sees 6004,
		// not 6006. With no listener the call returns silently.
		if(!XUIConfig.getInstance(context).checkDomain()){
			if(listener!=null){
				listener.onError(6004,"the server domain is empty");
			}
			return;
		}
		
		if(policy==null){
			if(listener!=null){
				listener.onError(6006,"the key param is null");
			}
			return;
		} 
		
		PolicyRequest policyRequest = new PolicyRequest();
		policyRequest.context = context;
		policyRequest.policyId = policy;
		policyRequest.url = url;
		policyRequest.timestamp = requestTimestamp;
		policyRequest.listener = listener;
		// The handler is always bound to the main looper, whatever thread calls this.
		policyRequest.setHandler(new Handler( Looper.getMainLooper() ));
		
		policyRequest.cacheManager = com.syteza.cloud.NetworkDispatcher.getInstance(context).getCache();
		policyRequest.tag = this;
		// The key is copied when the request is built; a later setKey does not change requests
		// already queued.
		policyRequest.requestBody = this.key;
		com.syteza.cloud.NetworkDispatcher.getInstance(context).enqueue(policyRequest);
		
	}
	
	/***
	 * <P/>
	 * requestPolicyEx
	 * @param policy key string
	 * @param url channel value sent with the request
	 * @param requestTimestamp current timestamp of requested policy.
	 * @param extraParams extra query parameters sent with the request.
	 * @param listener result callback send to caller.
	 */
	public void requestPolicyEx(String policy,String url,  long requestTimestamp, Map<String, String> extraParams, PolicyCloudListener listener){
		// Same checks and error codes as requestPolicy; the only difference is that extraParams
		// are passed on.
		if(!XUIConfig.getInstance(context).checkDomain()){
			if(listener!=null){
				listener.onError(6004,"the server domain is empty");
			}
			return;
		}
		
		if(policy==null){
			if(listener!=null){
				listener.onError(6006,"the key param is null");
			}
			return;
		} 
		
		PolicyRequest policyRequest = new PolicyRequest();
		
		policyRequest.context = context;
		policyRequest.policyId = policy;
		policyRequest.url = url;
		policyRequest.timestamp = requestTimestamp;
		policyRequest.listener = listener;
		policyRequest.extraParams = extraParams;
		policyRequest.setHandler(new Handler( Looper.getMainLooper() ));
		policyRequest.cacheManager = com.syteza.cloud.NetworkDispatcher.getInstance(context).getCache();
		policyRequest.tag = this;
		policyRequest.requestBody = this.key;
		
		com.syteza.cloud.NetworkDispatcher.getInstance(context).enqueue(policyRequest);
	}

}
