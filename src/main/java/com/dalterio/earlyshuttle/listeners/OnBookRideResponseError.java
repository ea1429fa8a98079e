/*
 * A callback through which an implementer receives a ride-booking error message string.
 */
package com.dalterio.earlyshuttle.listeners;

public interface OnBookRideResponseError {
    void onBookRideResponseError(String msg);
}
