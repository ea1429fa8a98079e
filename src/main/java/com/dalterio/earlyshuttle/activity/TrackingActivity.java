/*
 * Shows a booked shuttle ride on a map: the bus's live position, the route's stops, the rider's
 * pickup stop and the rider's own location. onCreate reads the ride details from the launching
 * intent, fills the collapsible ride panel, and, only when a network is available, requests the
 * stops ("findStops") and starts the map and location setup. The map (onMapReady) and the stops
 * reply (onResponseReceived) arrive in either order; whichever comes second draws the stop markers
 * and then the route lines, using the shared fields stopageList and mGoogleMap to tell. onMapReady
 * also subscribes to a Firebase node named by the schedule id, and each change there moves an
 * animated bus marker and the camera. onDestroy removes that listener and the location updates.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.android.SphericalUtil;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.StopageModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives map events through the GoogleMap listener interfaces and the stops reply through
 * WebResponseListner.onResponseReceived. The marker-click, info-window and long-click callbacks
 * add no behaviour of their own.
 */
public class TrackingActivity extends AppCompatActivity implements OnMapReadyCallback,GoogleMap.OnMarkerClickListener,GoogleMap.OnMapLongClickListener,
        GoogleMap.OnInfoWindowClickListener, WebResponseListner {
    private static String TAG = AppLog.getClassName();
    private static final int PATTERN_GAP_LENGTH_PX = 20;
    private static final PatternItem DOT = new Dot();
    private static final int PATTERN_DASH_LENGTH_PX = 20;
    private static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    private static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    private VolleyMethods volleyMethods = null;
    private VolleyRequest volleyRequest = null;
    private GoogleMap mGoogleMap = null;
    private ProgressDialog progressDialog = null;
    /**
     * Repeats a 20 px gap followed by a 20 px dash; only the line from the rider to the pickup
     * stop uses it.
     */
    private static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);
    private TextView txtVw_board = null;
    private TextView txtVw_pickup_stop = null, txtVw_pickup_time = null, txtVw_driver_mobile = null, txtVw_bus_num = null;
    private String bus_schedule_id = null;
    private String bus_id;
    private String route_id;
    private String pickup;
    private DatabaseReference myRef;
    /**
     * Null until the first Firebase position arrives; after that the same marker is moved and
     * animated instead of being added again.
     */
    private Marker prevCarMarker = null;
    private PolylineOptions lineOptions = null;
    private ValueEventListener mSendEventListner = null;
    private String bus_number;

    /**
     * Stays (0,0) until setStopageMarker finds the stop whose id matches pickup and has both
     * coordinates; drawPath reads it as the end of the dashed line.
     */
    private LatLng pickupPoint = new LatLng(0.0, 0.0);
    /**
     * Null until a successful "findStops" reply is parsed; onMapReady treats a non-null list as
     * "the reply came first, draw it now".
     */
    private ArrayList<StopageModel> stopageList = null;
    /**
     * Rebuilt on each setStopageMarker call. setMarker appends to it, so setMarker may only run
     * after setStopageMarker has created the list.
     */
    private ArrayList<Marker> markers;
    private PolylineOptions lineOptions2 = null;
    private LocationCallback locationCallback = null;
    private FusedLocationProviderClient client = null;
    /**
     * Stays (0,0) until the first location result arrives. The "You are here" marker and the
     * dashed line read it at the moment the stops are drawn (on the reply, or on onMapReady when
     * the reply came first).
     */
    private LatLng myLocationPoint = new LatLng(0.0, 0.0);
    private ImageView imgVw_up;
    private LinearLayout ll_ride_detail;
    private Animation animationUp, animationDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.enter(TAG, AppLog.getMethodName());
        setContentView(R.layout.activity_tracking);
        // Every ride value comes from intent extras, so the keys read here must match the ones the
        // launching screen puts; a missing extra reads as null.
        bus_id = getIntent().getStringExtra("bus_id");
        bus_number = getIntent().getStringExtra("bus_number");
        route_id = getIntent().getStringExtra("route_id");
        pickup = getIntent().getStringExtra("pickup");
        bus_schedule_id = getIntent().getStringExtra("bus_shedule_id");
        txtVw_pickup_stop = findViewById(R.id.txtVw_pickup_stop);
        txtVw_pickup_stop.setText("Pickup: "+getIntent().getStringExtra("pickup_name"));
        txtVw_pickup_time = findViewById(R.id.txtVw_pickup_time);
        txtVw_pickup_time.setText("Pickup Time: "+getIntent().getStringExtra("pickup_time"));
        txtVw_driver_mobile = findViewById(R.id.txtVw_driver_mobile);
        txtVw_driver_mobile.setText(getIntent().getStringExtra("driver_number")+" : "+
        getIntent().getStringExtra("driver_name"));
        txtVw_bus_num = findViewById(R.id.txtVw_bus_num);
        txtVw_bus_num.setText(bus_number+"   OTP: "+getIntent().getStringExtra("otp"));
        imgVw_up = findViewById(R.id.imgVw_up);
        ll_ride_detail = findViewById(R.id.ll_ride_detail);
        txtVw_board = findViewById(R.id.txtVw_board);
        // Opens ChirpActivity with the schedule id, OTP and order id. Because it is started from
        // the application context rather than this activity, Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        txtVw_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG","calling chirp");
                Intent i = new Intent(getApplicationContext(), ChirpActivity.class);
                i.putExtra("bus_schedule_id", bus_schedule_id);
                i.putExtra("otp", getIntent().getStringExtra("otp"));
                i.putExtra("order_id", getIntent().getStringExtra("order_id"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
            }
        });
        animationUp = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);

        // Toggles the ride panel: a visible panel plays slide_up, is hidden and the arrow points
        // up; a hidden one plays slide_down, is shown and the arrow points down.
        imgVw_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll_ride_detail.getVisibility()==View.VISIBLE) {
                    ll_ride_detail.startAnimation(animationUp);
                    ll_ride_detail.setVisibility(View.GONE);
                    imgVw_up.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    ll_ride_detail.startAnimation(animationDown);
                    ll_ride_detail.setVisibility(View.VISIBLE);
                    imgVw_up.setImageResource(R.drawable.ic_arrow_down);
                }
            }
        });

        txtVw_driver_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String driver_number = getIntent().getStringExtra("driver_number");
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", driver_number, null));
                startActivity(intent1);
            }
        });
        this.volleyMethods = new VolleyMethods();
        this.volleyRequest = VolleyRequest.getvolleyRequest();
        // Without a connection neither the stops request nor initView runs, so no map callback,
        // Firebase listener or location update is ever registered for this screen.
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            if(stopageList == null || stopageList.isEmpty()) {
                volleyMethods.getBusStop(this, "findStops", route_id, bus_id, bus_schedule_id,volleyRequest, this);
            }
            // Keeps the screen on while the rider watches the bus approach.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initView();
        }

    }

    /**
     * getMapAsync returns at once and calls onMapReady later. The permission request is
     * asynchronous too, so requestMYLocation runs here and again from onRequestPermissionsResult
     * if the user grants access.
     */
    private void initView() {
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mGoogleMap);
        fragment.getMapAsync(this);
        checkLocPermission();
        requestMYLocation();
    }

    private void checkLocPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            } else {
                // The user answers this request asynchronously. requestMYLocation registers
                // updates only if the permission is already held when it runs; once the user
                // grants it, onRequestPermissionsResult registers them.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            }
        }
    }

    /**
     * 101 is the request code that checkLocPermission passes; only the first result is checked
     * because one permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requestMYLocation();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnInfoWindowClickListener(this);
        // Sets up the map's controls, listeners and the raw style resource before any marker is
        // added.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.setOnMarkerClickListener(this);
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(this, R.raw.style_map);
        mGoogleMap.setMapStyle(style);
        mGoogleMap.setOnMapLongClickListener(this);
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        try{
            Log.e(TAG, "calling myRef");
            // If getting the reference throws, myRef stays null and the block below is skipped, so
            // the bus is not tracked, while the stops can still be drawn.
            myRef = FirebaseDatabase.getInstance().getReference(bus_schedule_id);
        }
        catch(Exception e){
            Log.e(TAG, "calling myRef -> error");
            e.printStackTrace();
        }
        if (myRef != null) {
            mSendEventListner = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The node is read as a map whose keys "latitude" and "longitude" are matched
                    // case-insensitively. A missing key leaves that coordinate at 0.0.
                    if (dataSnapshot.exists()) {
                        Log.e(TAG, "inside ondata change");
                        HashMap<String,Object> map = (HashMap<String,Object>)dataSnapshot.getValue();
                        Iterator<String> itr = map.keySet().iterator();
                        Double lat= 0.0d;
                        Double lng= 0.0d;
                        while (itr.hasNext()) {
                            String key = itr.next();
                            if("latitude".equalsIgnoreCase(key)) {
                                lat = (Double) map.get(key);
                            }
                            if("longitude".equalsIgnoreCase(key)) {
                                lng = (Double) map.get(key);
                            }
                        }
                        LatLng newLocation = new LatLng(lat, lng);
                        float bearing = 0;
                        // On later updates the heading is measured from the marker's current
                        // position to the new fix, in degrees clockwise from north. For example,
                        // due north gives 0 and due east gives 90. The marker then glides there
                        // over 3 seconds.
                        if (prevCarMarker != null) {
                            bearing = (float) SphericalUtil.computeHeading(prevCarMarker.getPosition(), newLocation);
                            animatedMarker(prevCarMarker.getPosition(), newLocation , prevCarMarker);
                        } else {
                            prevCarMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(newLocation)
                                    .anchor(0.5f, 0.5f)
                                    .icon(getBitmapFromVector(R.drawable.ic_new_bus, Color.parseColor("#008000"))));
                            // A z-index of 100 draws the bus above the stop and rider markers,
                            // which keep the default of 0.
                            prevCarMarker.setZIndex(100);

                        }
                        // The camera follows the bus at zoom 17 and is rotated by the heading, so
                        // the bus's direction of travel points up the screen.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(newLocation)
                                .zoom(17)
                                .bearing(bearing)
                                .build();
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };

            // A Firebase ValueEventListener fires once with the current value and then again on
            // each change, until onDestroy removes it.
            myRef.addValueEventListener(mSendEventListner);
        }
        // A stops reply that came before the map is drawn now.
        if (stopageList != null) {
            setStopageMarker(stopageList);
            drawPath();
        }
    }

    /**
     * Moves the marker in a straight line in latitude and longitude over 3000 ms, stepping about
     * every 16 ms on this thread's looper. For example, going from (10, 20) to (10.002, 20.004),
     * the frame at 1500 ms has t = 0.5 and sets (10.001, 20.002). A new update that arrives
     * mid-move starts from wherever the marker is at that moment.
     */
    private void animatedMarker(LatLng startPosition, LatLng nextPosition, Marker mMarker) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final float durationInMs = 3000;

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress
                elapsed = SystemClock.uptimeMillis() - start;
                // Clamping at 1 makes the last frame land exactly on nextPosition even when it
                // runs late, and that frame ends the loop.
                t = Math.min(1f, elapsed / durationInMs);
                v = interpolator.getInterpolation(t);

                LatLng currentPosition = new LatLng(
                        startPosition.latitude * (1 - t) + nextPosition.latitude * t,
                        startPosition.longitude * (1 - t) + nextPosition.longitude * t);

                mMarker.setPosition(currentPosition);

                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    mMarker.setVisible(true);
                }
            }
        });
    }

    /**
     * Creates a new dialog on each call and keeps it in progressDialog; the user cannot dismiss
     * it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
    }

    @Override
    public void onResponseReceived(String error, String response, String tag) {
        AppLog.info("error", error + "");
        AppLog.info("tag", tag);
        AppLog.info("response", "" + response);
        if (error == null) {
            if (tag.equalsIgnoreCase("findStops")) {
                try {
                    JSONObject responseobj = new JSONObject(response);
                    // A status other than 1 shows the server's "msg" in an alert. A JSONException
                    // is only printed, and stopageList keeps its previous value.
                    if (responseobj.getInt("status") == 1) {
                        JSONObject data = new JSONObject(response).getJSONObject("data");
                        stopageList = new Parser().getStopageWithPsngList(data);
                        // This must run before drawPath, because it sets pickupPoint, which the
                        // dashed line needs. Before the map is ready, onMapReady draws them.
                        if (mGoogleMap != null) {
                            setStopageMarker(stopageList);
                            drawPath();
                        }
                    } else {
                        Utility.getInstatnce().showAlertDialog(
                                this, responseobj.getString("msg"),
                                getResources().getString(R.string.type_error_warning));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Utility.getInstatnce().showAlertDialog(this, error,
                    getResources().getString(R.string.type_error_warning));
        }

    }

    /**
     * Needs mGoogleMap, which both callers check for. The route line uses the points carried by
     * the first stop in the list. The dashed line is built from myLocationPoint and pickupPoint as
     * they are at this moment and is not redrawn when either changes later.
     */
    private void drawPath() {
        lineOptions = new PolylineOptions();
        if (stopageList != null && !stopageList.isEmpty())
            lineOptions.addAll(stopageList.get(0).getPoints());
        lineOptions.width(18);
        lineOptions.color(Color.parseColor("#DCD600"));
        if (lineOptions != null) {
            mGoogleMap.addPolyline(lineOptions);
        }

        // Dashed line from the user's location to the pickup stop
        PolylineOptions options2 = new PolylineOptions();
        options2.width(14);
        options2.color(Color.parseColor("#DCD600"));
        options2.add(myLocationPoint);
        options2.add(pickupPoint);
        options2.pattern(PATTERN_POLYGON_ALPHA);
        mGoogleMap.addPolyline(options2);
    }

    /**
     * Adds a marker for each stop through setMarker, and at the pickup stop also records
     * pickupPoint and adds a "You are here" marker at the rider's current point. It then fits the
     * camera to all markers and finally animates it to the rider's point at zoom 13. A null or
     * empty list draws nothing and leaves markers unchanged.
     */
    private void setStopageMarker(ArrayList<StopageModel> stopageList) {
        if (stopageList != null && !stopageList.isEmpty()) {
            markers = new ArrayList<>();
            for (StopageModel stopaModel : stopageList) {
                setMarker(stopaModel);
                // Stop ids are compared with the pickup extra case-insensitively; the same match
                // picks the pickup icon in setMarker.
                if (stopaModel.getStopId().equalsIgnoreCase(pickup)) {
                    if (!stopaModel.getLatitude().isEmpty() && !stopaModel.getLongitude().isEmpty())
                        pickupPoint = new LatLng(Double.parseDouble(stopaModel.getLatitude()), Double.parseDouble(stopaModel.getLongitude()));
                    AppLog.info("stopid ->", pickup);
                  // The rider marker is added at the pickup match, whether or not that stop has
                  // coordinates, and it is titled with the user's name from preferences.
                  Marker  mMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(myLocationPoint).snippet("You are here").icon(getBitmapFromVector(
                                    R.drawable.ic_prsn_stop, Color.parseColor("#008000"))));
                    mMarker.setTitle(Prefrences.getInstance().getNAME(this));
                    mMarker.showInfoWindow();
                    markers.add(mMarker);
                }
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }
            // With no marker (every stop lacks coordinates) there are no bounds to fit.
            if (!markers.isEmpty()) {
                LatLngBounds bounds = builder.build();
                // The jump to the bounds happens at once; the animation below then starts from
                // that view.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                mGoogleMap.moveCamera(cu);
            }

                // The final view is centred on myLocationPoint as it is now, and that is still
                // (0,0) if no location result has arrived yet.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(myLocationPoint)
                    .zoom(13)
                    .build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
        }
    }

    /**
     * A stop with both coordinates gets a marker titled with its schedule time, with its name as
     * the snippet and the model as the tag. The pickup stop gets a different title and an orange
     * flag icon instead. A stop missing either coordinate gets only a toast and no marker.
     */
    public void setMarker(StopageModel stopageModel) {
        if (!stopageModel.getLatitude().isEmpty() && !stopageModel.getLongitude().isEmpty()) {
            Marker mMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .snippet(stopageModel.getStopName()).position(new LatLng(Double.parseDouble(stopageModel.getLatitude()), Double.parseDouble(stopageModel.getLongitude()))).icon(getBitmapFromVector(
                            R.drawable.ic_stop_icon, Color.parseColor("#008000"))));
            mMarker.setTitle("Schedule Time : " + stopageModel.getStopTime());
            mMarker.setTag(stopageModel);
            if (stopageModel.getStopId().equalsIgnoreCase(pickup)) {
                mMarker.setTitle("Pickup Point - "+ Prefrences.getInstance().getNAME(this));
                mMarker.setIcon(getBitmapFromVector(R.drawable.ic_flag_person_orange, Color.parseColor("#008000")));
            }
            markers.add(mMarker);
        } else {
            Toast.makeText(this, "Not Getting the location", Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Returning false keeps the map's default handling: it opens the info window and centres on
     * the marker.
     */
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {

        return false;
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a marker icon.
     * A missing resource, or any exception while drawing, gives the default marker instead. For
     * example, a drawable whose intrinsic size is -1 makes createBitmap throw.
     */
    public BitmapDescriptor getBitmapFromVector(@DrawableRes int vectorResourceId,
                                                @ColorInt int tintColor) {
        Drawable vectorDrawable = null;
        Bitmap bitmap = null;

        try {
            vectorDrawable = ResourcesCompat.getDrawable(getResources(), vectorResourceId, null);
            if (vectorDrawable == null) {
                Log.e(TAG, "Requested vector resource was not found");
                return BitmapDescriptorFactory.defaultMarker();
            }
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } catch (Exception e) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops Firebase callbacks from touching the map of a destroyed
        // activity.
        if (myRef != null && mSendEventListner != null) {
            myRef.removeEventListener(mSendEventListner);
        }
        // Stops the rider's location updates, so GPS no longer runs for a destroyed activity.
        if (client != null && locationCallback != null) {
            client.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Creates a new client on each call and registers high-accuracy updates only while the
     * fine-location permission is held. The interval of 5,000,000 ms is about 83 minutes. Passing
     * a null looper delivers the results on the calling thread's looper.
     */
    private void requestMYLocation() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.client = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Only the newest location in each batch is kept, and a null one leaves the
                    // previous point in place.
                    Location getLocation = locationResult.getLastLocation();
                    if (getLocation != null) {
                        myLocationPoint = new LatLng(getLocation.getLatitude(), getLocation.getLongitude());
                    }
                }
            };
            client.requestLocationUpdates(mLocationRequest, locationCallback, null);
        }
    }
}
