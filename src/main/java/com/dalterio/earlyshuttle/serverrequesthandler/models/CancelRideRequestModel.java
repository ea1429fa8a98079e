/*
 * Holds the fields of a ride-cancellation request as strings, each mapped by @SerializedName to
 * the JSON key given there. Callers fill it through the setters and then hand it to Gson or to
 * Java serialization; the getters are for reading it back and for toString. No field is checked or
 * required, so any mix of values, including all null, can be built. Under Gson's default settings
 * a null field is dropped from the JSON, so a setter that was never called means its key is
 * absent.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelRideRequestModel implements Serializable {

          @Expose
            @SerializedName("token")
            private String token;


            @Expose
            @SerializedName("orderid")
            private String orderid;

            @Expose
            @SerializedName("user_id")
            private String user_id;

            /**
             * This is a separate key from user_id above; setting one leaves the other null, so a
             * request that needs both keys must call both setUser_id and setUserid.
             */
            @Expose
            @SerializedName("userid")
            private String userid;


            @Expose
            @SerializedName("date")
            private String date;

            @Expose
            @SerializedName("pickup_time")
            private String pickup_time;

            @Expose
            @SerializedName("bus_shedule_id")
            private String bus_shedule_id;

    public void setBus_shedule_id(String bus_shedule_id) {
        this.bus_shedule_id = bus_shedule_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Builds the text through the getters in declaration order, and unset fields print as the word
     * null, e.g. token=null.
     */
    @Override
    public String toString() {
        return "CancelRideRequestModel(token=" + this.getToken() + ", orderid=" + this.getOrderid() + ", user_id=" + this.getUser_id() + ", userid=" + this.getUserid() + ", date=" + this.getDate() + ", pickup_time=" + this.getPickup_time() + ", bus_shedule_id=" + this.getBus_shedule_id() + ")";
    }

    public String getToken() {
        return token;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getDate() {
        return date;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getBus_shedule_id() {
        return bus_shedule_id;
    }
}
