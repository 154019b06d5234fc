/*
 * Runnable posted through the owner's Handler that reports a no-update result: code 0, empty body,
 * last-page flag set.
 */
package com.syteza.cloud.collection;

/** Request callback for no-collection-update result */

class NoUpdateNotifier implements Runnable {
    final CollectionCheckRequest owner;

    NoUpdateNotifier(CollectionCheckRequest argOwner) {
        owner = argOwner;
    }

    @Override
    public void run() {
    	if (owner.listener != null) {
    		owner.listener.onResponse(0, "", true);
    	}
    }
}
