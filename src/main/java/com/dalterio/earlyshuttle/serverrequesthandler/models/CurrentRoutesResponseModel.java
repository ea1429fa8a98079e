/*
 * Receives a server answer holding a status code, a message and a list of Data entries with
 * pickup, drop, route, bus, driver and GPS-device fields, all kept as the strings the JSON
 * supplies. Gson fills the fields through their @SerializedName keys, and the setters only serve
 * instances built in code. Both classes are Serializable, so a parsed response can be passed on
 * whole through Java serialization. The shape matches CanceledRoutesResponseModel, except that
 * each entry carries gps_deviceid where that class carries credit_exp_dt, so the two cannot be
 * swapped without losing that field.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CurrentRoutesResponseModel implements Serializable {
    /**
     * This stays null if the JSON has no data key and becomes an empty list for [], so callers
     * must test for null before looping.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * As a primitive it defaults to 0 when the status key is absent, which is indistinguishable
     * from an explicit 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The list's toString calls each entry's toString, e.g.
     * data=[CurrentRoutesResponseModel.Data(drop_name=..., ...)], and prints data=null when no
     * list was set.
     */
    @Override
    public String toString() {
        return "CurrentRoutesResponseModel(data=" + this.getData() + ", msg=" + this.getMsg() + ", status=" + this.getStatus() + ")";
    }

    public List<Data> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Being static, an entry carries no reference to an outer response. Its Serializable marker is
     * required because serializing the outer object writes every element of data, and one
     * non-serializable entry would throw NotSerializableException.
     */
    public static class Data implements Serializable {
        @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("route_id")
            private String route_id;
            /**
             * Latitude and longitude are strings, so Double.parseDouble throws
             * NullPointerException for a missing key and NumberFormatException for non-numeric
             * text.
             */
            @Expose
            @SerializedName("drop_latitude")
            private String drop_latitude;
            @Expose
            @SerializedName("drop_longitude")
            private String drop_longitude;
            @Expose
            @SerializedName("pickup_latitude")
            private String pickup_latitude;
            @Expose
            @SerializedName("pickup_longitude")
            private String pickup_longitude;

            @Expose
            @SerializedName("paid_by")
            private String paid_by;
            @Expose
            @SerializedName("otp")
            private String otp;
            @Expose
            @SerializedName("user_id")
            private String user_id;
            /**
             * Time and date are separate strings with no enforced format; either can be null
             * independently, and joining them is left to the reader.
             */
            @Expose
            @SerializedName("pickup_time")
            private String pickup_time;
            @Expose
            @SerializedName("pickup_date")
            private String pickup_date;
            @Expose
            @SerializedName("pickup")
            private String pickup;

            @Expose
            @SerializedName("drop")
            private String drop;
            @Expose
            @SerializedName("bus_shedule_id")
            private String bus_shedule_id;
            /**
             * There is no fixed set of values here, so comparisons must match the server's text
             * exactly, case included.
             */
            @Expose
            @SerializedName("month_pass")
            private String month_pass;
            /**
             * A JSON number such as 45.5 under this key becomes the text "45.5" through Gson's
             * string adapter, and arithmetic needs an explicit parse.
             */
            @Expose
            @SerializedName("fare")
            private String fare;

            @Expose
            @SerializedName("route_name")
            private String route_name;
            @Expose
            @SerializedName("bus_number")
            private String bus_number;
            @Expose
            @SerializedName("driver_name")
            private String driver_name;
            @Expose
            @SerializedName("driver_number")
            private String driver_number;
            /**
             * Timestamps are kept as raw strings, with no parsing or time-zone handling in this
             * class.
             */
            @Expose
            @SerializedName("created_at")
            private String created_at;
            @Expose
            @SerializedName("updated_at")
            private String updated_at;
            @Expose
            @SerializedName("drop_time")
            private String drop_time;
            /**
             * This is a string, but BusLocationRequestModel takes an int bus_id, so forwarding it
             * needs Integer.parseInt, which throws NumberFormatException on null or non-digit
             * text.
             */
            @Expose
            @SerializedName("bus_id")
            private String bus_id;
            @Expose
            @SerializedName("pickup_name")
            private String pickup_name;
            @Expose
            @SerializedName("drop_name")
            private String drop_name;


    /**
     * Despite its indentation, this field is a member of Data; it is kept as a string and never
     * validated, so a missing key gives null to whatever reads it.
     */
    @Expose
    @SerializedName("gps_deviceid")
    private String gps_deviceid;

    /**
     * Gson sets fields by reflection without calling these setters, so any check added to a setter
     * would not apply to parsed responses.
     */
    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public void setBus_number(String bus_number) {
        this.bus_number = bus_number;
    }

    public void setBus_shedule_id(String bus_shedule_id) {
        this.bus_shedule_id = bus_shedule_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_number(String driver_number) {
        this.driver_number = driver_number;
    }

    public void setDrop(String drop) {
        this.drop = drop;
    }

    public void setDrop_latitude(String drop_latitude) {
        this.drop_latitude = drop_latitude;
    }

    public void setDrop_longitude(String drop_longitude) {
        this.drop_longitude = drop_longitude;
    }

    public void setDrop_name(String drop_name) {
        this.drop_name = drop_name;
    }

    public void setDrop_time(String drop_time) {
        this.drop_time = drop_time;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setGps_deviceid(String gps_deviceid) {
        this.gps_deviceid = gps_deviceid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonth_pass(String month_pass) {
        this.month_pass = month_pass;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPaid_by(String paid_by) {
        this.paid_by = paid_by;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public void setPickup_latitude(String pickup_latitude) {
        this.pickup_latitude = pickup_latitude;
    }

    public void setPickup_longitude(String pickup_longitude) {
        this.pickup_longitude = pickup_longitude;
    }

    public void setPickup_name(String pickup_name) {
        this.pickup_name = pickup_name;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The field order here is fixed and differs from declaration order, with gps_deviceid placed
     * before route_id and the coordinates; a new field must be appended by hand.
     */
    @Override
    public String toString() {
        return "CurrentRoutesResponseModel.Data(drop_name=" + this.getDrop_name() + ", pickup_name=" + this.getPickup_name() + ", bus_id=" + this.getBus_id() + ", drop_time=" + this.getDrop_time() + ", updated_at=" + this.getUpdated_at() + ", created_at=" + this.getCreated_at() + ", driver_number=" + this.getDriver_number() + ", driver_name=" + this.getDriver_name() + ", bus_number=" + this.getBus_number() + ", route_name=" + this.getRoute_name() + ", fare=" + this.getFare() + ", month_pass=" + this.getMonth_pass() + ", bus_shedule_id=" + this.getBus_shedule_id() + ", drop=" + this.getDrop() + ", pickup=" + this.getPickup() + ", pickup_time=" + this.getPickup_time() + ", pickup_date=" + this.getPickup_date() + ", user_id=" + this.getUser_id() + ", id=" + this.getId() + ", otp=" + this.getOtp() + ", paid_by=" + this.getPaid_by() + ", gps_deviceid=" + this.getGps_deviceid() + ", route_id=" + this.getRoute_id() + ", pickup_latitude=" + this.getPickup_latitude() + ", pickup_longitude=" + this.getPickup_longitude() + ", drop_latitude=" + this.getDrop_latitude() + ", drop_longitude=" + this.getDrop_longitude() + ")";
    }

    /**
     * Getters hand back the stored references as they are, so a key missing from the JSON surfaces
     * as null.
     */
    public String getDrop_name() {
        return drop_name;
    }

    public String getPickup_name() {
        return pickup_name;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getDrop_time() {
        return drop_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDriver_number() {
        return driver_number;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getBus_number() {
        return bus_number;
    }

    public String getRoute_name() {
        return route_name;
    }

    public String getFare() {
        return fare;
    }

    public String getMonth_pass() {
        return month_pass;
    }

    public String getBus_shedule_id() {
        return bus_shedule_id;
    }

    public String getDrop() {
        return drop;
    }

    public String getPickup() {
        return pickup;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getId() {
        return id;
    }

    public String getOtp() {
        return otp;
    }

    public String getPaid_by() {
        return paid_by;
    }

    public String getGps_deviceid() {
        return gps_deviceid;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getPickup_latitude() {
        return pickup_latitude;
    }

    public String getPickup_longitude() {
        return pickup_longitude;
    }

    public String getDrop_latitude() {
        return drop_latitude;
    }

    public String getDrop_longitude() {
        return drop_longitude;
    }
}
}
