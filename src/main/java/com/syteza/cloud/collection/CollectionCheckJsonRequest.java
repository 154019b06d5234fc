/*
 * Volley JSON request for the update check that keeps a reference to its owning check request and
 * sends only a JSON Accept header and gzip/deflate encoding.
 */
package com.syteza.cloud.collection;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Request to check collection update status */

class CollectionCheckJsonRequest extends JsonObjectRequest {
    final CollectionCheckRequest owner;

    CollectionCheckJsonRequest(CollectionCheckRequest argOwner, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        owner = argOwner;
    }

    /**
     * Headers of the JSON check request.
     */
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so no headers from the superclass are merged in.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json;");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }
}
