package com.dalterio.earlyshuttle.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * One stop of a route, as Parser.getStopageWithPsngList reads it. Only the first stop of a list
 * carries the route's polyline points.
 */
@Getter
@Setter
public class StopageModel {
    private String stopId;
    private String stopTime;
    private String stopName;
    private String latitude;
    private String longitude;
    private String stopPickCount;
    private String stopDropCount;
    private ArrayList<LatLng> points;
}
