/*
 * Form-encoded request for one sid range of an update. Its parameters come from the owner's
 * checkResult at the owner's current pageIndex, so that range must exist when the request is sent.
 */
package com.syteza.cloud.collection;

import android.util.Log;

import com.android.volley.Response;
import com.syteza.cloud.network.toolbox.StringRequest;
import com.syteza.cloud.util.XUIUtil;

import java.util.HashMap;
import java.util.Map;

/** Request to get collection update data */

class CollectionRangeRequest extends StringRequest {
    final CollectionCheckRequest owner;

    CollectionRangeRequest(CollectionCheckRequest argOwner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        owner = argOwner;
    }

    @Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// This is read when Volley builds the body, not at construction. pageIndex advances only
		// after this page's response, so it still points here.
		SidRange range = owner.checkResult.ranges.get(owner.pageIndex);
		int begin = range.begin;
		int end = range.end;
		params.put("collectionId", owner.collectionId);
		params.put("begin", Integer.toString(begin));
		params.put("end", Integer.toString(end));
		/* prepare send sid list */
		owner.buildSidList(begin, end, params);
		owner.addCommonParams(params, owner.requestBody);
		// Signing runs after every other field is added, so the signature covers range, sid list
		// and common fields before sign itself is put in.
		String sign = XUIUtil.signParams(owner.context, params,
				XUIUtil.getSignSecret());
		params.put("sign", sign);
		Log.d("XUICollectionRequest", "[" + begin + ", " + end + "]");
		for (String key : params.keySet()) {
			Log.d("XUICollectionRequest", key + "=" + params.get(key));
		}
		return params;
	}

	/**
	 * Headers of the form-encoded update request.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}
}
