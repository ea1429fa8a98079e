// Stand-in for Google Play services' FusedLocationProviderClient. Without Play services it fuses
// Android's own LocationManager: every provider but "passive" is asked for fixes, and each fix is
// handed on as a LocationResult on the given looper (so a run sets a position the usual Android way).
// As the fused provider does, a request first hands on the newest last known fix at once (ahead of
// what the looper already holds), when one is no older than the request's interval.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final Map<LocationCallback, List<LocationListener>> registered = new HashMap<LocationCallback, List<LocationListener>>();
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A null looper means the calling thread's looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Location recent = null;
        List<LocationListener> listeners = new ArrayList<LocationListener>();
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (recent == null || last.getElapsedRealtimeNanos() > recent.getElapsedRealtimeNanos())) recent = last;
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            listeners.add(listener);
        }
        if (recent != null && SystemClock.elapsedRealtimeNanos() - recent.getElapsedRealtimeNanos() <= request.getInterval() * 1000000L) {
            final LocationResult result = LocationResult.create(Collections.singletonList(recent));
            new Handler(looper).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    callback.onLocationResult(result);
                }
            });
        }
        synchronized (registered) {
            registered.put(callback, listeners);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> listeners;
        synchronized (registered) {
            listeners = registered.remove(callback);
        }
        if (listeners != null) {
            for (LocationListener listener : listeners) locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
