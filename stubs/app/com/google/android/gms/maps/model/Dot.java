// Stand-in for Google Maps' Dot pattern item, which needs Google Play services.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
