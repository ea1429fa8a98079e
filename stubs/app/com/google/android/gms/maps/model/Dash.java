// Stand-in for Google Maps' Dash pattern item, which needs Google Play services.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        this.length = Math.max(length, 0f);
    }
}
