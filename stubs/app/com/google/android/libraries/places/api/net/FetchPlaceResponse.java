// Stand-in for the Google Places SDK's FetchPlaceResponse (the stand-in client never succeeds in a fetch).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public abstract class FetchPlaceResponse {
    public abstract Place getPlace();
}
