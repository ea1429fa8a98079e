/*
 * Holds the Gson-mapped reply that lists routes between a pickup stop and a drop stop, with a
 * message, an integer status and a list of route entries. Each entry gives stop ids, names,
 * coordinates, their orders on the route, distances, fare and pass fields. It also holds a nested
 * list of timing records with pickup time, bus id and bus schedule id. Lombok supplies getters and
 * setters only.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyAllRoutesResponseModel implements Serializable {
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
    public static class Data implements Serializable {
        @Expose
        @SerializedName("droute_id")
        private String droute_id;
        @Expose
        @SerializedName("route_id")
        private String route_id;
        @Expose
        @SerializedName("distance2")
        private String distance2;
        @Expose
        @SerializedName("distance")
        private String distance;
        @Expose
        @SerializedName("drop_order")
        private String drop_order;
        @Expose
        @SerializedName("pickup_order")
        private String pickup_order;
        @Expose
        @SerializedName("drop_lng")
        private String drop_lng;
        @Expose
        @SerializedName("drop_lat")
        private String drop_lat;
        @Expose
        @SerializedName("pickup_lng")
        private String pickup_lng;
        @Expose
        @SerializedName("pickup_lat")
        private String pickup_lat;
        @Expose
        @SerializedName("drop_stop_name")
        private String drop_stop_name;
        @Expose
        @SerializedName("pickup_stop_name")
        private String pickup_stop_name;
        @Expose
        @SerializedName("drop_stop")
        private String drop_stop;
        @Expose
        @SerializedName("pickup_stop")
        private String pickup_stop;
        @Expose
        @SerializedName("route_name")
        private String route_name;
        @Expose
        @SerializedName("fare")
        private String fare;
        @Expose
        @SerializedName("hasPass")
        private String hasPass;
        @Expose
        @SerializedName("passid")
        private String passid;
        @Expose
        @SerializedName("timingtoday")
        private List<List<TimingsData>> timing_today;

        @Getter
        @Setter
        public static class TimingsData implements Serializable {

            @Expose
            @SerializedName("pickup_time")
            private String pickup_time;
            @Expose
            @SerializedName("bus_id")
            private String bus_id;
            @Expose
            @SerializedName("bus_schedule_id")
            private String bus_schedule_id;
        }
    }
}
