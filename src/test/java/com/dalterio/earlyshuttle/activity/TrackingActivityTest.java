/*
 * Robolectric tests for the live ride-tracking screen. The screen draws the pickup, the rider's
 * own fix, stops, route polylines and a bus marker fed from the Firebase Realtime Database node
 * named by the ride's bus_shedule_id. It also dials the driver and hands the OTP to the board
 * screen. Each test books a paid ride with the value "13", clears that database node, and builds
 * the screen with the extras OngoingAdapter passes. It then waits on the map until the
 * asynchronous replies have been drawn. The second test holds back the map callback to cover stops
 * arriving first, a late permission grant and listener removal on destroy.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingActivityTest {

    /**
     * Builds the value written for a bus position; the test expects a marker at exactly these
     * "latitude" and "longitude" values.
     */
    private static Map<String, Object> at(double lat, double lng) {
        Map<String, Object> position = new HashMap<>();
        position.put("latitude", lat);
        position.put("longitude", lng);
        return position;
    }

    @Test
    public void showsStopsRouteBusAndOwnPositionAndDialsTheDriver() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject user = Backend.logIn().getJSONObject("user");
        JSONObject ride = NewBookRideActivityTest.paidRide(user.getString("id"), "13");
        // Clearing node "13" keeps a position left by an earlier run from adding a bus marker
        // before this test writes one, which would upset the count of six.
        FirebaseDatabase.getInstance().getReference("13").setValue(null);
        // The phone knows where it is before the screen opens
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9400);
        fix.setLongitude(77.6300);
        // The fix carries the current elapsed-realtime time, and simulateLocation makes it the
        // provider's latest location before the activity is built.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TrackingActivity activity = Robolectric.buildActivity(TrackingActivity.class, intent(ride)).setup().get();
        // Bus number and OTP share one text view, separated by three spaces.
        assertEquals("KA01AB1234   OTP: " + ride.getString("otp"), text(activity, R.id.txtVw_bus_num));
        GoogleMap map = NewBookRideActivityTest.map(activity, R.id.mGoogleMap);
        // Two polylines mean the drawing has finished, so markers are only counted after that.
        Backend.waitUntil(() -> map.getPolylines().size() == 2);
        List<Marker> markers = map.getMarkers();
        // Marker 0 is the pickup titled with the user's name, marker 1 is the rider's fix, and
        // marker 2 carries a stop's schedule time.
        assertEquals(6, markers.size());
        assertEquals("Pickup Point - " + user.getString("name"), markers.get(0).getTitle());
        assertEquals("You are here", markers.get(1).getSnippet());
        assertEquals(new LatLng(12.9400, 77.6300), markers.get(1).getPosition());
        assertEquals("Schedule Time : 10:42:00", markers.get(2).getTitle());
        // Polyline 0 is the eight-point route; polyline 1 is a two-point line starting at the
        // rider's fix.
        assertEquals(8, map.getPolylines().get(0).getPoints().size());
        assertEquals(Arrays.asList(new LatLng(12.9400, 77.6300), new LatLng(12.9352, 77.6245)), map.getPolylines().get(1).getPoints());
        // With a fix known, the camera is centred on the rider.
        assertEquals(new LatLng(12.9400, 77.6300), map.getCameraPosition().target);

        // The bus reports its position under its schedule's node
        FirebaseDatabase.getInstance().getReference(ride.getString("bus_shedule_id")).setValue(at(12.9500, 77.6350));
        Backend.waitUntil(() -> map.getMarkers().size() == 7);
        Marker bus = map.getMarkers().get(6);
        assertEquals(new LatLng(12.9500, 77.6350), bus.getPosition());
        FirebaseDatabase.getInstance().getReference(ride.getString("bus_shedule_id")).setValue(at(12.9600, 77.6380));
        // Four seconds of main-looper time let the second update land; the same Marker object is
        // checked, so the update moves it rather than replacing it, and the camera follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(new LatLng(12.9600, 77.6380), bus.getPosition());
        assertEquals(new LatLng(12.9600, 77.6380), map.getCameraPosition().target);

        activity.findViewById(R.id.txtVw_driver_mobile).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the driver's number filled in rather than placing the
        // call.
        assertEquals("tel:9845012345", dial.getDataString());
        activity.findViewById(R.id.txtVw_board).performClick();
        // Tapping board starts the next screen with the ride's OTP under the extra "otp".
        assertEquals(ride.getString("otp"), shadowOf(activity).getNextStartedActivity().getStringExtra("otp"));

        // Stops without coordinates (the pickup's too) get no marker and no bounds, and the camera goes to the rider
        String stop = "{'time':'10:00:00','address':'Gate','latitude':'','longitude':'','pick_count':'0','drop_count':'0','stop_id':";
        // Two hand-made findStops replies are fed in directly, one for an unknown stop 999 and one
        // for the ride's own pickup, both with empty coordinates. Afterwards the camera must still
        // sit on the rider at 12.94, 77.63.
        for (String id : new String[]{"'999'", "'" + ride.getString("pickup") + "'"})
            activity.onResponseReceived(null, "{'status':1,'data':{'stopsLatLong':[],'stopageData':[" + stop + id + "}]}}", "findStops");
        assertEquals(new LatLng(12.9400, 77.6300), map.getCameraPosition().target);
    }

    /** As OngoingAdapter starts it for the ride. */
    private static Intent intent(JSONObject ride) throws Exception {
        Intent intent = new Intent();
        for (String key : new String[]{"bus_id", "pickup", "pickup_time", "route_id", "bus_shedule_id", "bus_number", "pickup_name", "otp", "driver_name", "driver_number"})
            intent.putExtra(key, ride.getString(key));
        // The ride's database id goes in as order_id; every other extra keeps the same key as in
        // the ride JSON.
        return intent.putExtra("order_id", ride.getString("id"));
    }

    @Test
    public void stopsBeforeTheMapAndPermissionGrantedLaterAndUpdatesEndWithTheScreen() throws Exception {
        Backend.start();
        JSONObject ride = NewBookRideActivityTest.paidRide(Backend.logIn().getJSONObject("user").getString("id"), "13");
        FirebaseDatabase.getInstance().getReference("13").setValue(null);
        ActivityController<TrackingActivity> controller = Robolectric.buildActivity(TrackingActivity.class, intent(ride)).create();
        // The map is slow: its callback waits until the stops reply has come
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        Runnable mapReady = head.getCallback();
        head.getTarget().removeCallbacks(mapReady);
        TrackingActivity activity = controller.start().postCreate(null).resume().visible().get();
        // stopageList turning non-null, read by reflection, shows the stops reply was handled
        // while the map was still pending.
        Backend.waitUntil(() -> ReflectionHelpers.getField(activity, "stopageList") != null);
        // The user grants the location permission asked for at launch
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 101 and a GRANTED result are delivered by hand, as the system would after
        // the user accepts. The grant on the shadow application comes first so a permission check
        // made during the callback also succeeds.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9400);
        fix.setLongitude(77.6300);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(fix);
        // Reposting the held callback makes the map ready now, after the stops and the fix are
        // both in place.
        new Handler(Looper.getMainLooper()).post(mapReady);
        GoogleMap map = NewBookRideActivityTest.map(activity, R.id.mGoogleMap);
        Backend.waitUntil(() -> map.getPolylines().size() == 2);
        assertEquals(6, map.getMarkers().size());
        // The fix that arrived after the late grant still becomes marker 1.
        assertEquals(new LatLng(12.9400, 77.6300), map.getMarkers().get(1).getPosition());
        controller.pause().stop().destroy();
        // After destroy, no listener remains registered with the location manager, so updates end
        // with the screen.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
