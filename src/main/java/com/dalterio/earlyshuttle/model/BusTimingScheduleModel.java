/*
 * A Serializable holder of nine String fields, each with a plain getter and setter. Nothing is
 * parsed, checked or defaulted, so any field never set reads as null. Because every field is a
 * String, the whole object can be written with Java serialization.
 */
package com.dalterio.earlyshuttle.model;

import java.io.Serializable;

public class BusTimingScheduleModel implements Serializable {
    /**
     * The ids below are Strings too, so comparing two instances by id needs equals rather than ==.
     */
    private String routeName;
    private String routeId;
    private String bus_shedule_id;
    private String stop_id;
    private String pick_up;
    private String bus_id;
    /**
     * fare, mfare and wFare hold raw text, so a caller must parse them before doing arithmetic and
     * must handle null or non-numeric values itself.
     */
    private String fare;
    private String mfare;
    private String wFare;

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getMfare() {
        return mfare;
    }

    public void setMfare(String mfare) {
        this.mfare = mfare;
    }

    public String getwFare() {
        return wFare;
    }

    public void setwFare(String wFare) {
        this.wFare = wFare;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getBus_shedule_id() {
        return bus_shedule_id;
    }

    public void setBus_shedule_id(String bus_shedule_id) {
        this.bus_shedule_id = bus_shedule_id;
    }

    public String getStop_id() {
        return stop_id;
    }

    public void setStop_id(String stop_id) {
        this.stop_id = stop_id;
    }

    public String getPick_up() {
        return pick_up;
    }

    public void setPick_up(String pick_up) {
        this.pick_up = pick_up;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }
}
