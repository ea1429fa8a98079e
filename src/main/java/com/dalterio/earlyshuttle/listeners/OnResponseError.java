/*
 * A single-method callback through which a login failure message string is delivered.
 */
package com.dalterio.earlyshuttle.listeners;

public interface OnResponseError {
    void onLoginFail(String msg);
}
