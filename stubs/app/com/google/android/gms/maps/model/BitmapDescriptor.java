// Stand-in for Google Maps' BitmapDescriptor (a marker image), which needs Google Play services.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Read-back for a run: the image, or null for the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
