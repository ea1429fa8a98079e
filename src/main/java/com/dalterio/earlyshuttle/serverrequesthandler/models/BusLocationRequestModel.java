/*
 * Carries one bus identifier under the JSON key bus_id; because it is an int, an instance whose
 * setter was never called still serializes as 0 rather than leaving the key out.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusLocationRequestModel implements Serializable {
    @Expose
    @SerializedName("bus_id")
    private int bus_id;

    public void setBus_id(int bus_id) {
        this.bus_id = bus_id;
    }

    public int getBus_id() {
        return bus_id;
    }
}
