package com.syteza.cloud.policy;

import android.content.Context;

import java.util.Map;

/**
 * Process-wide facade that forwards every call to the PolicyRequestManager singleton, using the
 * context captured when this instance was first created.
 */
public class PolicyCloudManager {
	
    //单例
    private volatile static PolicyCloudManager s_instance;
    private static Context mCtx;
	private static final String TAG = "PolicyCloudManager";
    // 构造函数定义为私有的，主要是不提供外界能够直接
    // 创建的途径。
    private PolicyCloudManager(Context context){
    	mCtx = context;
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads. Only the first caller's context is kept, and later context arguments are ignored.
     */
    public static PolicyCloudManager getInstance(Context context) {
		if (s_instance == null) {
			synchronized (PolicyCloudManager.class) {
				if (s_instance == null) {
					s_instance = new PolicyCloudManager(context);
				}
			}
		}
		return s_instance;
	}
    
    public void cancelPolicyRequest(){
    	PolicyRequestManager.getInstance(mCtx).cancelAll();
    }

    /**
     * The key is stored on the shared manager and read each time a request is built, so call this
     * before updatePolicy.
     */
    public void init( String key) {
		PolicyRequestManager.getInstance(mCtx).setKey(key);
	}/***
	 * updatePolicy
	 * @param policy key string
	 * @param url channel value sent with the request
	 * @param requestTimestamp current timestamp of requested policy.
	 * @param listener result callback send to caller.
	 */
	public void updatePolicy(String policy,String url, long requestTimestamp , PolicyCloudListener listener){
		PolicyRequestManager.getInstance(mCtx).requestPolicy(policy, url ,requestTimestamp, listener);
	}
	
	/***
	 * <P/>
	 * updatePolicyEx
	 * @param policy key string
	 * @param url channel value sent with the request
	 * @param requestTimestamp current timestamp of requested policy.
	 * @param extraParams extra query parameters sent with the request.
	 * @param listener result callback send to caller.
	 */
	public void updatePolicyEx(String policy,String url, long requestTimestamp, Map<String, String> extraParams, PolicyCloudListener listener){
		PolicyRequestManager.getInstance(mCtx).requestPolicyEx(policy,url, requestTimestamp, extraParams, listener);
	}
}
