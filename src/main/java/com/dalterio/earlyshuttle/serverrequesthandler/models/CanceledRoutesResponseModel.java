/*
 * Receives a server answer holding a status code, a message and a list of Data entries with
 * pickup, drop, route, bus and driver fields, each kept as the string the JSON supplies. Gson
 * fills the fields through their @SerializedName keys, and the setters serve instances built in
 * code. Both classes are Serializable, so a parsed response can be passed on whole through Java
 * serialization. Nothing is validated or converted here, so parsing coordinates, fares and dates
 * is left to whoever reads the getters.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CanceledRoutesResponseModel  implements Serializable{
    /**
     * This is null when the JSON has no data key and an empty list when it sends [], so code that
     * iterates must check for null first.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Because this is a primitive, a response with no status key leaves it at 0, which cannot be
     * told apart from a 0 the server actually sent.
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
     * Each Data's own toString is nested inside the list's brackets, e.g.
     * data=[CanceledRoutesResponseModel.Data(drop_name=..., ...)], and the output reads data=null
     * when no list was set.
     */
    @Override
    public String toString() {
        return "CanceledRoutesResponseModel(data=" + this.getData() + ", msg=" + this.getMsg() + ", status=" + this.getStatus() + ")";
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
     * The class is static, so an entry holds no hidden reference to an enclosing response and can
     * be created on its own. It must stay Serializable, because serializing the outer object
     * writes every list element, and a non-serializable element would throw
     * NotSerializableException.
     */
    public static class Data  implements Serializable{
        @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("route_id")
            private String route_id;
            /**
             * Coordinates are strings, so Double.parseDouble on them throws NullPointerException
             * when the key was missing and NumberFormatException on text that is not a number.
             */
            @Expose
            @SerializedName("drop_latitude")
            private String drop_latitude;
            @Expose
            @SerializedName("drop_longitude")
            private String drop_longitude;
            /**
             * These have the same string form as the drop coordinates, so pickup and drop values
             * need the same parsing before any numeric use.
             */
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
             * Time and date arrive as separate strings with no format enforced here, and either
             * can be null on its own; combining them into one moment is up to the reader.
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
             * This is held as plain text with no fixed set of values in this class, so a
             * comparison must match the server's exact text, including case.
             */
            @Expose
            @SerializedName("month_pass")
            private String month_pass;
            /**
             * A JSON number under this key, such as 45.5, is read by Gson's string adapter as the
             * text "45.5", so arithmetic needs an explicit parse.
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
             * Timestamps stay raw strings; no parsing or time-zone handling happens in this class.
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
             * bus_id is a string here, while BusLocationRequestModel takes an int, so passing it
             * on needs Integer.parseInt, which throws NumberFormatException on null or non-digit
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
     * Despite its indentation, this field belongs to Data, not to the outer response; the outer
     * class closes only after getCredit_exp_dt.
     */
    @Expose
    @SerializedName("credit_exp_dt")
    private String credit_exp_dt;

    /**
     * Gson writes fields by reflection and never calls these setters, so logic added to a setter
     * would not run for parsed responses; the setters only affect instances built in code.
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

    public void setCredit_exp_dt(String credit_exp_dt) {
        this.credit_exp_dt = credit_exp_dt;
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
     * The fields are listed in a fixed order that differs from their declaration order and ends
     * with credit_exp_dt; a new field must be added here by hand or it will be missing from the
     * text.
     */
    @Override
    public String toString() {
        return "CanceledRoutesResponseModel.Data(drop_name=" + this.getDrop_name() + ", pickup_name=" + this.getPickup_name() + ", bus_id=" + this.getBus_id() + ", drop_time=" + this.getDrop_time() + ", updated_at=" + this.getUpdated_at() + ", created_at=" + this.getCreated_at() + ", driver_number=" + this.getDriver_number() + ", driver_name=" + this.getDriver_name() + ", bus_number=" + this.getBus_number() + ", route_name=" + this.getRoute_name() + ", fare=" + this.getFare() + ", month_pass=" + this.getMonth_pass() + ", bus_shedule_id=" + this.getBus_shedule_id() + ", drop=" + this.getDrop() + ", pickup=" + this.getPickup() + ", pickup_time=" + this.getPickup_time() + ", pickup_date=" + this.getPickup_date() + ", user_id=" + this.getUser_id() + ", id=" + this.getId() + ", otp=" + this.getOtp() + ", paid_by=" + this.getPaid_by() + ", pickup_latitude=" + this.getPickup_latitude() + ", pickup_longitude=" + this.getPickup_longitude() + ", drop_latitude=" + this.getDrop_latitude() + ", drop_longitude=" + this.getDrop_longitude() + ", route_id=" + this.getRoute_id() + ", credit_exp_dt=" + this.getCredit_exp_dt() + ")";
    }

    /**
     * Getters return the stored references unchanged, so a key missing from the JSON reaches the
     * caller as null.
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

    public String getRoute_id() {
        return route_id;
    }

    public String getCredit_exp_dt() {
        return credit_exp_dt;
    }
}
}
