/*
 * A callback handing the implementer the CanceledRoutesResponseModel.Data entry picked for a
 * rebook click.
 */
package com.dalterio.earlyshuttle.listeners;

import com.dalterio.earlyshuttle.serverrequesthandler.models.CanceledRoutesResponseModel;

public interface OnCanceRideRebookClick {
    void onCancelRideRebook(CanceledRoutesResponseModel.Data data);

}
