// Stand-in for Google Maps' GoogleMap, which needs Google Play services to draw. Nothing is drawn:
// it keeps markers, polylines, camera, style, UI settings and listeners so a run can read them back
// (getMarkers, getPolylines, getCameraPosition, getMapStyle, getUiSettings, get...Listener).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private MapStyleOptions style;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Keeps the style; false (style not applied) when its text is not a JSON array. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null) new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        this.style = style;
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }

    public void moveCamera(CameraUpdate update) {
        camera = apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** No frames to animate: the camera lands at once and the callback finishes. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = apply(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    private CameraPosition apply(CameraUpdate u) {
        if (u.position != null) {
            return new CameraPosition(u.position.target, clamp(u.position.zoom), u.position.tilt, u.position.bearing);
        }
        if (u.zoom != null) {
            return new CameraPosition(camera.target, clamp(u.zoom), camera.tilt, camera.bearing);
        }
        int w = u.width, h = u.height;
        float density = 1f;
        if (view != null) {
            density = view.getResources().getDisplayMetrics().density;
            if (w == 0 && h == 0) {
                w = view.getWidth();
                h = view.getHeight();
            }
        }
        return new CameraPosition(u.bounds.getCenter(), fitZoom(u.bounds, (w - 2 * u.padding) / density,
                (h - 2 * u.padding) / density), 0, 0);
    }

    /** The largest zoom at which the bounds fit w x h dp (the world is 256 dp wide at zoom 0). */
    private float fitZoom(LatLngBounds b, float w, float h) {
        if (w <= 0 || h <= 0) return camera.zoom;
        double lngSpan = b.northeast.longitude - b.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360.0;
        double latSpan = mercator(b.northeast.latitude) - mercator(b.southwest.latitude);
        double zx = lngSpan == 0 ? MAX_ZOOM : Math.log(w * 360.0 / (256.0 * lngSpan)) / Math.log(2);
        double zy = latSpan == 0 ? MAX_ZOOM : Math.log(h * 2 * Math.PI / (256.0 * latSpan)) / Math.log(2);
        return clamp((float) Math.min(zx, zy));
    }

    private static double mercator(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Read-back for a run: the markers added, in order. */
    public List<Marker> getMarkers() { return new ArrayList<Marker>(markers); }

    /** Read-back for a run: the polylines added, in order. */
    public List<Polyline> getPolylines() { return new ArrayList<Polyline>(polylines); }

    /** Read-back for a run: the style set last, or null. */
    public MapStyleOptions getMapStyle() { return style; }

    public OnMarkerClickListener getOnMarkerClickListener() { return onMarkerClickListener; }

    public OnMapLongClickListener getOnMapLongClickListener() { return onMapLongClickListener; }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() { return onInfoWindowClickListener; }
}
