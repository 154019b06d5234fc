/*
 * Orders sid strings by integer value, so "9" sorts before "10". A non-numeric sid makes parseInt
 * throw NumberFormatException, which ends the sort.
 */
package com.syteza.cloud.collection;

import android.annotation.SuppressLint;

import java.util.Comparator;

/** Compare two sids */

class SidComparator implements Comparator {
    final CollectionCheckRequest owner;

    SidComparator(CollectionCheckRequest argOwner) {
        owner = argOwner;
    }

    @SuppressLint("NewApi")
	public int compareSids(String a, String b) {
        return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
    }

    @SuppressLint("NewApi")
	@Override
    public int compare(Object a, Object b) {
        return this.compareSids((String) a, (String) b);
    }
}
