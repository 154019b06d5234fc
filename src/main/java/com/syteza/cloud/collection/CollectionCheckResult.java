/*
 * Holds one parsed check response: body for caching, status and message, update flag, download
 * condition, sid ranges to fetch, and expiry in epoch milliseconds.
 */
package com.syteza.cloud.collection;

import java.util.ArrayList;

/** Collection update check result */

class CollectionCheckResult {
    public byte[] body;
    public int status;
	public String errorMessage;
	public long timestamp;
    public boolean hasUpdate;
    public String downloadCondition;
    public ArrayList<SidRange> ranges = new ArrayList<SidRange>();
    public long expireTime;
    public long checkTime;
    public long accessInterval;
}
