/*
 * A Serializable holder of one route's id, name and three fare strings, with a plain getter and
 * setter for each. No value is checked, so unset fields read as null.
 */
package com.dalterio.earlyshuttle.model;

import java.io.Serializable;

public class RoutesModel implements Serializable {
    private String routeId;
    private String route_name;
    /**
     * Like the other models, fares here are unparsed Strings; numeric handling belongs to the
     * caller.
     */
    private String fare;
    private String mfare;
    private String wfare;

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

    public String getWfare() {
        return wfare;
    }

    public void setWfare(String wfare) {
        this.wfare = wfare;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
