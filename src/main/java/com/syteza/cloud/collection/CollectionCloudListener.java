package com.syteza.cloud.collection;

/**
 * Result of updateCollection: status 0 with an empty body when nothing changed, or status 1 with
 * the body of one page; isLastPage marks the last page.
 */
public interface CollectionCloudListener {

	void onError(int errCode, String errMsg);

	void onResponse(int status, String body, boolean isLastPage);
}
