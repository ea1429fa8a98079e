// Stand-in for Google Maps' CameraUpdate (a camera move), which needs Google Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final CameraPosition position;
    final Float zoom;
    final LatLngBounds bounds;
    final int width, height, padding;

    CameraUpdate(CameraPosition position, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
