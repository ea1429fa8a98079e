// Stand-in for Google Maps' PatternItem (one stroke of a polyline pattern), which needs Google Play services.
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
