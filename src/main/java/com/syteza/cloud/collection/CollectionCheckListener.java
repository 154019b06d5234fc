/*
 * Parses the raw check response into the owner's checkResult and turns it into one outcome: an
 * error, a no-update reply, a refusal for the network type, or the start of paged download.
 */
package com.syteza.cloud.collection;

import com.syteza.cloud.base.XUICloudListener;

/** Callback for the collection check request */

class CollectionCheckListener implements XUICloudListener {
    final CollectionCheckRequest owner;

    CollectionCheckListener(CollectionCheckRequest argOwner) {
        owner = argOwner;
    }

	@Override
	public void onError(int resultCode, String errorMessage) {
		if (owner.listener != null) {
			owner.listener.onError(resultCode, errorMessage);
		}
	}

	@Override
	public void onResponse(String response) {
		owner.checkResult = owner.parseCheckResponse(response);
		if (owner.checkResult == null) {
			if (owner.listener != null) {
				owner.listener.onError(6002, "no json format");
			}
			return;
		}
		// A non-zero status is reported as 6002 with the server's message, and the result is still
		// cached when its access interval is positive.
		if (owner.checkResult.status != 0) {
			if (owner.listener != null) {
				owner.listener.onError(6002, owner.checkResult.errorMessage);
			}
			owner.saveCacheIfFresh(owner.checkResult);
			return;
		}
		if (owner.checkResult.hasUpdate == false) {
			if (owner.listener != null) {
				owner.listener.onResponse(0, "", true);
			}
			owner.saveCacheIfFresh(owner.checkResult);
			return;
		}
		if (owner.isNetworkAllowed(owner.checkResult.downloadCondition) == false) {
			if (owner.listener != null) {
				owner.listener.onError(6005, "Forbidden,need the wifi network");
			}
			owner.saveCacheIfFresh(owner.checkResult);
			return;
		}
		// Paging starts at range 0, and the cache is written unconditionally here, unlike the
		// other branches.
		owner.resetPageIndex();
		owner.requestNextPage();
		owner.saveCacheEntry(owner.checkResult);
	}
}
