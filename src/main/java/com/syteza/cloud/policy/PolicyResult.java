/*
 * Plain holder filled by PolicyRequest.parseResult; accessInterval is in seconds, while expireTime
 * and nextAccessTime hold the same epoch-millisecond deadline derived from it.
 */
package com.syteza.cloud.policy;

/***
*<P/>
* 请求结果的javabean
* @see PolicyRequest#parseResult(String)
*/
class PolicyResult {
    public int status;
    public String errorMessage;
    public long serverTimestamp;
    public boolean hasUpdate;
    public String policyId;
    public String url;
    public String md5;
    public boolean encrypted;
    public long version;
    public String downloadCondition;
    public long accessInterval;
    public long expireTime;
    public long nextAccessTime;
    public byte[] rawBody;
}
