// Stand-in for Google Maps' Marker (one marker on the map), which needs Google Play services.
// It keeps what it is given so a run can read it back.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private float zIndex;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("Position is required in MarkerOptions.");
        position = options.getPosition();
        snippet = options.getSnippet();
        icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    /** Read-back for a run: the current icon. */
    public BitmapDescriptor getIcon() { return icon; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }

    public void showInfoWindow() { infoWindowShown = visible; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    /** Read-back for a run: the anchor, as fractions of the icon's width and height. */
    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }
}
