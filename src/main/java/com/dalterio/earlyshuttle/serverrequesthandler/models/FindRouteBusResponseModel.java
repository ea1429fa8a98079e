/*
 * Holds a reply made of a message and a list of entries whose fields all arrive as strings, so any
 * number or time stays text here.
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
public class FindRouteBusResponseModel implements Serializable {
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Getter
    @Setter
    public static class Data implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("bus_shedule_id")
        private String bus_shedule_id;
        @Expose
        @SerializedName("pickup_time")
        private String pickup_time;
        @Expose
        @SerializedName("capacity")
        private String capacity;
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("tag")
        private String tag;
        @Expose
        @SerializedName("begin")
        private String begin;
        private boolean checked;
    }
}
