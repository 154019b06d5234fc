package com.syteza.cloud.collection;

import android.util.Log;

import com.syteza.cloud.network.r_2;
import com.syteza.cloud.network.toolbox.t_2;
import com.syteza.cloud.util.XUIUtil;

import java.util.HashMap;
import java.util.Map;

/** Request to get collection update data */

class CollectionRangeRequest extends t_2 {
    final CollectionCheckRequest owner;

    CollectionRangeRequest(CollectionCheckRequest argOwner, int method, String url, r_2.b listener, r_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        owner = argOwner;
    }

    /**
     * Builds the form for the range at owner.pageIndex. The sign is computed over all other
     * parameters and added last, so it is not part of its own input.
     */
    @Override
	protected Map<String, String> a() {
		Map<String, String> params = new HashMap<String, String>();
		SidRange range = owner.checkResult.ranges.get(owner.pageIndex);
		int begin = range.begin;
		int end = range.end;
		params.put("collectionId", owner.collectionId);
		params.put("begin", Integer.toString(begin));
		params.put("end", Integer.toString(end));
		/* prepare send sid list */
		owner.buildSidList(begin, end, params);
		// Common parameters are added before signing, so the signature covers them.
		owner.addCommonParams(params, owner.requestBody);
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
	public Map<String, String> b() {
		// The update request sends its parameters as a form-encoded body.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}
}
