package com.syteza.cloud.policy;

import com.android.volley.Response;
import com.syteza.cloud.network.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Request that downloads the policy content as a String */

class PolicyStringRequest extends StringRequest {
    final PolicyRequest request;

    PolicyStringRequest(PolicyRequest request, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        // StringRequest inflates a gzip body itself.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }
}
