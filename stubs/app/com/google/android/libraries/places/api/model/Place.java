// Stand-in for the Google Places SDK's Place and Place.Field (the stand-in client fetches none).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    public abstract LatLng getLatLng();

    public enum Field {
        ID, NAME, LAT_LNG
    }
}
