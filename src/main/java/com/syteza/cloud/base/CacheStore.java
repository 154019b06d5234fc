package com.syteza.cloud.base;

/**
 * Key-value store for cached responses. CollectionCheckRequest keys its entries by collection id,
 * so each collection holds at most one entry.
 */
public interface CacheStore {
	
	/**
	 * Retrieves an entry from the cache.
	 * @param key Cache key
	 * @return The {@link CacheEntry} stored under the key.
	 */
	public CacheEntry get(String key);

	/**
	 * Stores an entry in the cache.
	 * @param key Cache key
	 * @param entry Data to store and its expiry time.
	 */
	public void put(String key, CacheEntry entry);

	/**
	 * Removes an entry from the cache.
	 * @param key Cache key
	 */
	public void remove(String key);
	
	/**
	 * With the default expireTime of 0, isCacheExpired in CollectionCheckRequest always treats the
	 * entry as expired.
	 */
	public static class CacheEntry {
		/** Id of the entry, -1 by default. */
        public long id = -1;
        
        /** The remote data being cached. */
        public byte[] data;

        /** Entry TTL (time of expire). */
        public long expireTime = 0;
        
        /** Cached extra data. */
        public byte[] extraData;
        
        /** Cache key */
        public String cacheKey;
	}

}
