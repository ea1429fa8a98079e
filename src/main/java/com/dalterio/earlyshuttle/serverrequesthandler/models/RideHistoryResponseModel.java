/*
 * Holds the Gson-mapped reply of a ride history request: a message, an integer status and a list
 * of ride records. Each record has pickup and drop names, pickup date and time, drop time, and
 * bus, driver, route, schedule, fare and month pass fields, plus ids and timestamps. Lombok
 * generates getters, setters and toString on both levels, so logging the response prints every
 * record.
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
public class RideHistoryResponseModel implements Serializable {
    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("status")
    private int status;

    @Getter
    @Setter
    @ToString
    public static class Data {
        @Expose
        @SerializedName("drop_name")
        private String drop_name;
        @Expose
        @SerializedName("pickup_name")
        private String pickup_name;
        @Expose
        @SerializedName("bus_id")
        private String bus_id;
        @Expose
        @SerializedName("drop_time")
        private String drop_time;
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
    }

}
