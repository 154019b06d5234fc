package com.syteza.cloud.network.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syteza.cloud.util.XUIUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    /**
     * Called without a null check, so a request built with a null listener fails on delivery.
     */
    private final Response.Listener<java.lang.String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Response.Listener<java.lang.String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<java.lang.String> parseNetworkResponse( NetworkResponse response) {
        String parsed;
        Map<java.lang.String, String> headers = response.headers;
        // Gzip bodies are inflated to text first; any Content-Encoding value that contains "gzip"
        // takes this path.
        if(headers.containsKey("Content-Encoding")) {
            String value = headers.get("Content-Encoding");
            if(value.contains("gzip")) {
                String str = XUIUtil.gunzipToString(response.data);
                parsed = str;
                // Both paths attach cache headers parsed from the same response.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        }


        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the header charset is unsupported, the body is decoded with the platform default
            // charset instead of failing the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(java.lang.String response) {
        // Delivery goes through notifyListener so a subclass can change how the result reaches the
        // listener.
        notifyListener(response);
    }

    protected void notifyListener(java.lang.String response) {
        listener.onResponse(response);
    }

}
