package com.syteza.cloud.collection;

/** One range of sids, [begin, end], that the server reports as changed. */

class SidRange {
	public int begin;
	public int end;
}
