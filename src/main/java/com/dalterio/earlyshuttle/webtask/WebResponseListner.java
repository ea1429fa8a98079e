/*
 * Callback that delivers the error text, the response and the API name.
 */
package com.dalterio.earlyshuttle.webtask;

public interface WebResponseListner {
    public void onResponseReceived(String error, String response, String apiName);
}
