package com.dalterio.earlyshuttle.model;

/**
 * A place row of the search list: a Places prediction (placeId, description) or one of the app's
 * own stops (tag "apnishutle", placeName and coordinates).
 */
public class PlaceAutocompleteModel {
    public String placeId;
    public CharSequence description;
    public String tag = "";
    public String placeName;
    public String latitude;
    public String longitude;

    public PlaceAutocompleteModel() {
    }

    public PlaceAutocompleteModel(String placeId, CharSequence description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
