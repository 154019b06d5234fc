/*
 * Volley JSON request used for the policy check, sending only an Accept and an Accept-Encoding
 * header.
 */
package com.syteza.cloud.policy;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

    class PolicyJsonRequest extends JsonObjectRequest {
        final PolicyRequest request;

        PolicyJsonRequest(PolicyRequest request, int method,  String url,  JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            this.request = request;
        }

        @Override
        public Map<java.lang.String, java.lang.String> getHeaders() {
            // A fresh map is built on each call holding only these two headers; nothing from the
            // superclass's headers is merged in.
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json;");
            headers.put("Accept-Encoding", "gzip,deflate");

            return headers;
        }
    }
