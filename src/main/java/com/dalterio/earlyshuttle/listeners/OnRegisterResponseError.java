/*
 * RegisterFragment implements this and ignores the message, always showing a fixed alert.
 */
package com.dalterio.earlyshuttle.listeners;

public interface OnRegisterResponseError {
    void onRegistrationFailed(String msg);
}
