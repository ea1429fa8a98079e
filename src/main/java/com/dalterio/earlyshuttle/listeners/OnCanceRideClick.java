/*
 * A callback handing the implementer the CurrentRoutesResponseModel.Data entry whose ride cancel
 * was clicked.
 */
package com.dalterio.earlyshuttle.listeners;

import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;

public interface OnCanceRideClick {
    void onCancelRide(CurrentRoutesResponseModel.Data data);
}
