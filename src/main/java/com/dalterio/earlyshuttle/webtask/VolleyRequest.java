/*
 * Keeps one shared instance whose queue is created on the first request and reused for every later
 * one. Each request posts the params JSON and reports back through a single listener method,
 * tagged with apiName so one listener can tell the replies apart.
 */
package com.dalterio.earlyshuttle.webtask;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON object and hands the reply text to the listener on the main thread: error null and
 * the body on success, an error text otherwise.
 */
public class VolleyRequest {

    private static VolleyRequest volleyRequest;
    private RequestQueue requestQueue;

    public static VolleyRequest getvolleyRequest() {
        if (volleyRequest == null)
            volleyRequest = new VolleyRequest();
        return volleyRequest;
    }

    public void getResponseFromJson(Context context, String url, final String apiName, final JSONObject params, final WebResponseListner listener) {
        // The queue is built from the application context so it does not keep the first caller's
        // Context alive.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponseReceived(null, response, apiName);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Prefers Volley's own message, then the HTTP status, as in Server error 500, and
                // falls back to the error's text.
                String message = error.getMessage() != null ? error.getMessage()
                        : networkResponse != null ? "Server error " + networkResponse.statusCode : error.toString();
                listener.onResponseReceived(message, null, apiName);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // A null params object sends the POST with no body.
                return params == null ? null : params.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        // The request is queued and sent in the background; this method returns at once.
        requestQueue.add(request);
    }
}
