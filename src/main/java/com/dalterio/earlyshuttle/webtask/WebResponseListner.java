package com.dalterio.earlyshuttle.webtask;

public interface WebResponseListner {
    /**
     * apiName lets one listener tell apart responses from different endpoints.
     */
    public void onResponseReceived(String success, String message, String apiName);
}
