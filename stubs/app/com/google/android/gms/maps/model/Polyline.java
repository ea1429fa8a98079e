// Stand-in for Google Maps' Polyline (one line on the map), which needs Google Play services.
// It keeps what it is given so a run can read it back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<PatternItem> pattern;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        pattern = options.getPattern() == null ? null : new ArrayList<PatternItem>(options.getPattern());
    }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }

    public float getWidth() { return width; }

    public int getColor() { return color; }

    public List<PatternItem> getPattern() { return pattern; }
}
