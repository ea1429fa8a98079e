// Stand-in for Google Maps' UiSettings, which needs Google Play services. It keeps the switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, zoomControls = false, compass = true;
    private boolean indoorLevelPicker = true, mapToolbar = true, rotateGestures = true;

    UiSettings() {
    }

    /**
     * Setters only record the flag and change nothing on screen, unlike the SDK, where each switch
     * shows or hides that control.
     */
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButton; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public boolean isCompassEnabled() { return compass; }

    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }

    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }

    public boolean isMapToolbarEnabled() { return mapToolbar; }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }

    public boolean isRotateGesturesEnabled() { return rotateGestures; }
}
