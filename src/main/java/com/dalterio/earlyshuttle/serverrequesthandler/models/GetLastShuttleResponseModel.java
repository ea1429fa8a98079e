/*
 * Holds the Gson-mapped reply of a server call that returns shuttle ride records: a message, an
 * integer status and a list of ride entries. Each entry carries pickup and drop stop names and
 * coordinates, schedule and route identifiers, driver and bus details, fare, pass fields and
 * timestamps. Lombok generates getters, setters and toString on both levels, and the outer
 * toString prints the list through each entry's own toString.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GetLastShuttleResponseModel implements Serializable {
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Getter
    @Setter
    @ToString
    public class Data implements Serializable {
        /**
         * Every value, including coordinates, fare and ids, is kept as a String, so callers parse
         * numbers themselves. A key absent from the JSON leaves its field null.
         */
        @Expose
        @SerializedName("drop_lng")
        private String drop_lng;
        @Expose
        @SerializedName("drop_lat")
        private String drop_lat;
        @Expose
        @SerializedName("drop_name")
        private String drop_name;
        @Expose
        @SerializedName("pickup_lng")
        private String pickup_lng;
        @Expose
        @SerializedName("pickup_lat")
        private String pickup_lat;
        @Expose
        @SerializedName("pickup_name")
        private String pickup_name;
        @Expose
        @SerializedName("updated_at")
        private String updated_at;
        @Expose
        @SerializedName("created_at")
        private String created_at;
        @Expose
        @SerializedName("driver_number")
        private String driver_number;
        @Expose
        @SerializedName("driver_name")
        private String driver_name;
        @Expose
        @SerializedName("bus_number")
        private String bus_number;
        @Expose
        @SerializedName("route_name")
        private String route_name;
        @Expose
        @SerializedName("fare")
        private String fare;
        @Expose
        @SerializedName("month_pass")
        private String month_pass;
        @Expose
        @SerializedName("bus_shedule_id")
        private String bus_shedule_id;
        @Expose
        @SerializedName("drop")
        private String drop;
        @Expose
        @SerializedName("pickup")
        private String pickup;
        @Expose
        @SerializedName("pickup_time")
        private String pickup_time;
        @Expose
        @SerializedName("pickup_date")
        private String pickup_date;
        @Expose
        @SerializedName("user_id")
        private String user_id;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("route_id")
        private String route_id;
        @Expose
        @SerializedName("pass_id")
        private String pass_id;
        @Expose
        @SerializedName("has_pass")
        private String has_pass;
    }
}
