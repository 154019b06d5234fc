package com.syteza.cloud.collection;

import com.syteza.cloud.network.r_2;
import com.syteza.cloud.network.toolbox.o_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Request to check collection update status */

class CollectionCheckJsonRequest extends o_2 {
    final CollectionCheckRequest owner;

    /**
     * The check request sends no JSON body (null is passed). Its parameters and signature travel
     * in the URL built by requestCheck.
     */
    CollectionCheckJsonRequest(CollectionCheckRequest argOwner, int method, String url, JSONObject jsonRequest, r_2.b listener, r_2.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        owner = argOwner;
    }

    /**
     * Headers of the JSON check request.
     */
    @Override
    public Map<String, String> b() {
        // Asks for a JSON reply, allowing a compressed encoding.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json;");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }
}
