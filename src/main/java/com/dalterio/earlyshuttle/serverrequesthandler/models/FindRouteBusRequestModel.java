/*
 * Request body naming a route, a stop and a date, all as strings; Gson writes each under its
 * snake_case key and Lombok adds the accessors.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FindRouteBusRequestModel implements Serializable {
    @Expose
    @SerializedName("route_id")
    private String route_id;
    @Expose
    @SerializedName("stop_id")
    private String stop_id;
    @Expose
    @SerializedName("date")
    private String date;
}
