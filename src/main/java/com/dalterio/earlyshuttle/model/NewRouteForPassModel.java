/*
 * A Serializable holder of eleven String fields: two id-and-name pairs prefixed u and d, followed
 * by seven more values. Each field has a plain getter and setter, with no parsing or validation. A
 * field that is never set stays null.
 */
package com.dalterio.earlyshuttle.model;

import java.io.Serializable;

public class NewRouteForPassModel implements Serializable {
    /**
     * uroute_id and uroute_name form one pair, and droute_id and droute_name form the other; the
     * setters do not keep the two halves of a pair in step.
     */
    private String uroute_id;
    private String droute_id;
    private String uroute_name;
    private String droute_name;
    /**
     * All fare fields are kept as text, so converting to a number, and handling an empty or
     * malformed value, is left to the caller.
     */
    private String fare;
    private String mfare;
    private String wfare;
    private String sfare;
    /**
     * srides and svalidity are Strings as well, so any number they hold has to be parsed by
     * whoever reads them.
     */
    private String srides;
    private String svalidity;
    private String smsg;

    public String getUroute_id() {
        return uroute_id;
    }

    public void setUroute_id(String uroute_id) {
        this.uroute_id = uroute_id;
    }

    public String getDroute_id() {
        return droute_id;
    }

    public void setDroute_id(String droute_id) {
        this.droute_id = droute_id;
    }

    public String getUroute_name() {
        return uroute_name;
    }

    public void setUroute_name(String uroute_name) {
        this.uroute_name = uroute_name;
    }

    public String getDroute_name() {
        return droute_name;
    }

    public void setDroute_name(String droute_name) {
        this.droute_name = droute_name;
    }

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

    public String getSfare() {
        return sfare;
    }

    public void setSfare(String sfare) {
        this.sfare = sfare;
    }

    public String getSrides() {
        return srides;
    }

    public void setSrides(String srides) {
        this.srides = srides;
    }

    public String getSvalidity() {
        return svalidity;
    }

    public void setSvalidity(String svalidity) {
        this.svalidity = svalidity;
    }

    public String getSmsg() {
        return smsg;
    }

    public void setSmsg(String smsg) {
        this.smsg = smsg;
    }
}
