/*
 * Runs the home screen: a navigation drawer, the user's last morning and evening rides fetched
 * from the server, pickup and drop pickers, a banner and image carousel, and a one-time agreement
 * prompt. onCreate wires the views, reads the numeric user id and starts three requests: last
 * shuttle (through DispatchGetResponse into apiSuccess), all stops (through VolleyMethods into
 * onResponseReceived) and banner (through its own listener). Ride details from apiSuccess are held
 * in fields that the two book-ride clicks later copy into QuickPaymentActivity extras. Places
 * picked in SearchLocation return through onActivityResult; for a logged-in user they are saved in
 * LocalDataBase and restored on the next onCreate.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.PlaceAutocompleteModel;
import com.dalterio.earlyshuttle.serverrequesthandler.DispatchGetResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.GetDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.GetLastShuttleResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer menu listener, the last-shuttle callback (apiSuccess, apiError, error) and
 * the Volley listener for the all-stops request; the banner and agreement requests use their own
 * anonymous listeners instead.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GetDispatchs, WebResponseListner {
    DrawerLayout drawer;
    private static final String TAG = "HomeActivity";
    ActionBarDrawerToggle actionBarDrawerToggle;
    TextView tvName, tvMobile;
    Button btnFindRoute;
    /**
     * Fields with no suffix hold the morning ride and those ending in Last or 2 hold the evening
     * ride; apiSuccess fills them, and they stay null until a response with that ride type
     * arrives.
     */
    private String lastSour, lastDest, month_pass, lastSourLast, lastDestLast, month_pass2, passid, passidLast, bookRideFare, bookRideLastFare;
    private String sLastLat, sLastLng, sLastLat2, sLastLng2, dLastRouteId, dLastRouteId2, dLastLat, dLastLng, dLastLat2, dLastLng2;
    /**
     * Coordinates are kept as decimal strings, such as "12.9716"; they are set by a search result,
     * by the swap button or by restoring saved preferences, and are null if none of these has
     * happened.
     */
    private String sourceLat, sourceLng;
    String destinationLat, destinationLng;
    private String dLastPickupId, dLastDropId, dLastPickupId2, dLastDropId2, dLastBus_shedule_id, dLastBus_shedule_id2,
            dLastBusId, dLastBusId2, dLastTime, dLastTime2;
    private CardView cvLastRideMorning, cvLastRideEvening, cvBanner;
    private int user_id;
    private TextView tvMorningRouteName, tvEveningRouteName, tvMorningTime, tvEveningTime,
            tvDestinationLast, tvSourceLast, tvSource, tvDestination,tvBannerTitle,tvBannerText1,tvBannerText2;
    /**
     * Set to false when the destination search opens and back to true when it returns RESULT_OK.
     */
    boolean value = true;
    TextView tvExplore;
    /**
     * Static, so it belongs to the class rather than to one screen instance; it is null until the
     * first successful getAllStops response, and each later success replaces the whole list.
     */
    public static ArrayList<PlaceAutocompleteModel> mlistPreDefineStops;
    private ProgressDialog progressDialog;
    private VolleyRequest volleyRequest = null;
    private VolleyMethods volleyMethods = null;
    private CardView cvBannerImage;
    private CarouselView carouselView;
    /**
     * Base address for carousel images; setImageForPosition appends "banner", the 1-based page
     * number and ".jpg".
     */
    private String bannerImageName=ApplicationConstants.OPERATOR_URL + "images/";
    private ImageView ivSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_home);
        cvLastRideMorning = findViewById(R.id.cvLastRideMorning);
        cvLastRideEvening = findViewById(R.id.cvLastRideEvening);
        TextView tvBookRide = findViewById(R.id.tvBookRide);
        TextView tvBookRideLast = findViewById(R.id.tvBookRideLast);
        tvSource = findViewById(R.id.tvSource);
        tvDestination = findViewById(R.id.tvDestination);
        tvSourceLast = findViewById(R.id.tvSourceLast);
        tvDestinationLast = findViewById(R.id.tvDestinationLast);
        tvExplore = findViewById(R.id.tvExplore);
        btnFindRoute = findViewById(R.id.btnFind);
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawerLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Name and phone views are in the drawer's first header view (index 0), not in the
        // activity layout.
        tvName = navigationView.getHeaderView(0).findViewById(R.id.tvname);
        tvMobile = navigationView.getHeaderView(0).findViewById(R.id.tvmobile);
        etSource = findViewById(R.id.etSource);
        etDestination = findViewById(R.id.etDestination);
        tvMorningRouteName = findViewById(R.id.tvMorningRouteName);
        tvEveningRouteName = findViewById(R.id.tvEveningRouteName);
        tvMorningTime = findViewById(R.id.tvMorningTime);
        tvEveningTime = findViewById(R.id.tvEveningTime);
        // The toggle links the toolbar's home icon to the drawer; its overrides only call super.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);


            }

            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
            }
        };
        // The fare is not sent as an extra, so it is put in the static ApplicationConstants.fare
        // before QuickPaymentActivity starts; every other extra comes from the morning fields that
        // apiSuccess filled.
        tvBookRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstants.fare = bookRideFare;
                startActivity(new Intent(HomeActivity.this, QuickPaymentActivity.class)
                        .putExtra("pick_name", lastSour)
                        .putExtra("drop_name", lastDest)
                        .putExtra("source_lat", sLastLat).putExtra("source_lng", sLastLng)
                        .putExtra("dest_lat", dLastLat)
                        .putExtra("dest_lng", dLastLng)
                        .putExtra("route_id", dLastRouteId)
                        .putExtra("drop_id", lastDest)
                        .putExtra("pickup_stop", dLastPickupId)
                        .putExtra("hasPass", month_pass)
                        .putExtra("passid", passid)
                        .putExtra("bus_schedule_id", dLastBus_shedule_id)
                        .putExtra("time", dLastTime)
                        .putExtra("bus_id", dLastBusId)
                        .putExtra("drop_stop", dLastDropId) );
            }
        });
        // Same as the morning booking, but it reads the evening fields and the evening fare.
        tvBookRideLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstants.fare = bookRideLastFare;
                startActivity(new Intent(HomeActivity.this, QuickPaymentActivity.class).putExtra
                        ("pick_name", lastSourLast)
                        .putExtra("drop_name", lastDestLast)
                        .putExtra("source_lat", sLastLat2).putExtra("source_lng", sLastLng2)
                        .putExtra("dest_lat", dLastLat2)
                        .putExtra("dest_lng", dLastLng2)
                        .putExtra("route_id", dLastRouteId2)
                        .putExtra("drop_id", lastDestLast)
                        .putExtra("pickup_stop", dLastPickupId2)
                        .putExtra("hasPass", month_pass2)
                        .putExtra("passid", passidLast)
                        .putExtra("bus_id", dLastBusId2)
                        .putExtra("bus_schedule_id", dLastBus_shedule_id2)
                        .putExtra("time", dLastTime2)
                        .putExtra("drop_stop", dLastDropId2) );
            }
        });

        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);
        // This activity handles drawer item taps in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);
        tvName.setText(Prefrences.getInstance().getNAME(HomeActivity.this));
        tvMobile.setText(Prefrences.getInstance().getPHONE(HomeActivity.this));
        // The stored user id must be numeric, otherwise Integer.parseInt throws
        // NumberFormatException; it has to be parsed before getLastShuttle and getBanner, because
        // both send it.
        user_id = Integer.parseInt(Prefrences.getInstance().getUSER_ID(HomeActivity.this));
        // onResume also calls getLastShuttle, so on the first launch the request goes out once
        // from here and again when the activity resumes.
        getLastShuttle(user_id);
        // Opens the destination search when the field gains focus; the click listener below covers
        // a tap on a field that already has focus.
        etDestination.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (v.hasFocus()) {
                    destinationClick();

                }
            }
        });

        etSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (v.hasFocus()) {
                    sourceClick();

                }
            }
        });
        tvExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, GetAllRoutesActivity.class));
            }
        });
        etDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destinationClick();
            }

        });
        etSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceClick();
            }
        });
        // Both fields must be non-empty; the chosen coordinates go into static
        // ApplicationConstants and are also sent as extras to MyAllRoutesActivity.
        btnFindRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etSource.getText().toString())
                        || etSource.getText().toString().equalsIgnoreCase("")) {
                    UtilityMethods.getInsatance().showToast(HomeActivity.this, "Enter PickUp Location");

                } else if (TextUtils.isEmpty(etDestination.getText().toString())
                        || etDestination.getText().toString().equalsIgnoreCase("")) {
                    UtilityMethods.getInsatance().showToast(HomeActivity.this, "Enter Drop Location");

                } else {
                    ApplicationConstants.SOURCELAT = sourceLat;
                    ApplicationConstants.SOURCELNG = sourceLng;
                    ApplicationConstants.DESLAT = destinationLat;
                    ApplicationConstants.DESLNG = destinationLng;
                    startActivity(new Intent(HomeActivity.this, MyAllRoutesActivity.class)
                            .putExtra("sourceLat", sourceLat).putExtra("sourceLng", sourceLng)
                            .putExtra("destinationLat", destinationLat).putExtra("destinationLng", destinationLng));
                }
            }
        });
        // These must exist before getAllStopage and getBanner run, because both requests go
        // through volleyMethods with this volleyRequest.
        volleyRequest = VolleyRequest.getvolleyRequest();
        volleyMethods = new VolleyMethods();
        getAllStopage();
        cvBannerImage = findViewById(R.id.cvBannerImage);
        carouselView = findViewById(R.id.carousel_view);
        // Carousel positions start at 0, so page 0 loads banner1.jpg and page 1 loads banner2.jpg;
        // Glide keeps them in its disk cache.
        ImageListener listener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                Glide.with(getApplicationContext()).load(bannerImageName+"banner"+(position+1)+".jpg")
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()).into(imageView);
            }
        };
        carouselView.setClipToOutline(true);
        // Must match the number of bannerN.jpg images the listener requests.
        carouselView.setPageCount(2);
        carouselView.setImageListener(listener);
        cvBanner=findViewById(R.id.cvBanner);
        // The banner card and both text lines stay hidden until the get-banner response shows
        // them.
        cvBanner.setVisibility(View.GONE);
        tvBannerTitle=findViewById(R.id.tvBannerTitle);
        tvBannerText1=findViewById(R.id.tvBannerText1);
        tvBannerText2=findViewById(R.id.tvBannerText2);
        tvBannerText1.setVisibility(View.GONE);
        tvBannerText2.setVisibility(View.GONE);
        getBanner();
        ivSwipe=findViewById(R.id.ivSwipe);
        // Swaps pickup and drop, both the text and the coordinates, through temporaries; it runs
        // if at least one field has text.
        ivSwipe.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(etSource.getText().toString()) ||
                        !TextUtils.isEmpty(etDestination.getText().toString())) {
                    String sourcePlace = etSource.getText().toString();
                    String destPlace = etDestination.getText().toString();
                    String sLat = sourceLat;
                    String sLng = sourceLng;
                    String dLat = destinationLat;
                    String dLng = destinationLng;
                    sourceLat = dLat;
                    sourceLng = dLng;
                    etSource.setText(destPlace);
                    destinationLat = sLat;
                    destinationLng = sLng;
                    etDestination.setText(sourcePlace);
                    // Only a logged-in user gets the swapped places saved
                    if (LocalDataBase.getInstance().isUserLoggedOn()) {
                        if (!TextUtils.isEmpty(etSource.getText().toString())
                                & !etSource.getText().toString().equalsIgnoreCase("")) {
                            LocalDataBase.getInstance().saveDataToPref("sourceLat", sourceLat);
                            LocalDataBase.getInstance().saveDataToPref("sourceLng", sourceLng);
                            LocalDataBase.getInstance().saveDataToPref("sourcePlace", etSource.getText().toString());
                        }
                        if (!TextUtils.isEmpty(etDestination.getText().toString())
                                & !etDestination.getText().toString().equalsIgnoreCase("")) {
                            LocalDataBase.getInstance().saveDataToPref("destinationLat", destinationLat);
                            LocalDataBase.getInstance().saveDataToPref("destinationLng", destinationLng);
                            LocalDataBase.getInstance().saveDataToPref("destPlace", etDestination.getText().toString());
                        }
                    }
                }
            }
        });
        // Restores the last saved pickup and drop for a logged-in user; coordinates are loaded
        // only when the matching place name is non-empty.
        if (LocalDataBase.getInstance().isUserLoggedOn()) {
            if (!TextUtils.isEmpty(LocalDataBase.getInstance().getDataFromPref("sourcePlace"))) {
                sourceLat = LocalDataBase.getInstance().getDataFromPref("sourceLat");
                sourceLng = LocalDataBase.getInstance().getDataFromPref("sourceLng");
                etSource.setText(LocalDataBase.getInstance().getDataFromPref("sourcePlace"));
            }
            if (!TextUtils.isEmpty(LocalDataBase.getInstance().getDataFromPref("destPlace"))) {
                destinationLat = LocalDataBase.getInstance().getDataFromPref("destinationLat");
                destinationLng = LocalDataBase.getInstance().getDataFromPref("destinationLng");
                etDestination.setText(LocalDataBase.getInstance().getDataFromPref("destPlace"));
            }
        }
    }

    /**
     * The progress dialog is shown only when a request is actually sent; onResponseReceived
     * dismisses it. With no network nothing is sent, and mlistPreDefineStops keeps its previous
     * value.
     */
    private void getAllStopage() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            showProgressDialog();
            String url = ApplicationConstants.OPERATOR_URL + "api/getAllStops";
            volleyMethods.getAllStopage(this, url, "getAllStops", null, volleyRequest, this);


        }
    }

    /**
     * Any dialog still showing is dismissed and replaced, so at most one exists; it cannot be
     * cancelled, so it stays up until a response arrives.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
    }

    /**
     * Each handled item closes the drawer and returns true so the item is marked selected; logout
     * only opens a confirmation dialog and falls through to return false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_item_home) {

            drawer.closeDrawers();
            return true;
        } else if (item.getItemId() == R.id.nav_item_ride) {
            drawer.closeDrawers();
            startActivity(new Intent(HomeActivity.this, NewRideActivity.class));
            return true;

        } else if (item.getItemId() == R.id.nav_item_wallet) {
            drawer.closeDrawers();
            startActivity(new Intent(HomeActivity.this, MyCanceledRide.class));
            return true;

        } else if (item.getItemId() == R.id.nav_item_contact) {
            drawer.closeDrawers();
            startActivity(new Intent(this, ContactActivity.class));
            return true;

        } else if (item.getItemId() == R.id.nav_routes) {
            drawer.closeDrawers();
            startActivity(new Intent(this, GetAllRoutesActivity.class));
            return true;
        } else if (item.getItemId() == R.id.nav_pass) {
            drawer.closeDrawers();
            startActivity(new Intent(this, MyCurrentPassActivity.class));
            return true;
        } else if (item.getItemId() == R.id.nav_terms) {
            drawer.closeDrawers();
            startActivity(new Intent(this, TcActivity.class));
            return true;

        } else if (item.getItemId() == R.id.logout) {
            // "Yes" clears the stored user details and local data, then opens the login screen;
            // "No" just closes the dialog.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);

            alertDialog.setIcon(R.drawable.ic_app).setTitle("Closing Application").setMessage("Do You want to Logout?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Prefrences.getInstance().clearUserDetail(HomeActivity.this);
                    LocalDataBase.getInstance().clearLocalData();
                    Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task before LoginActivity
                    // starts, so Back cannot return to this screen after logout.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    HomeActivity.this.finish();
                }
            }).setNegativeButton("No", null).show();


        }
        return false;
    }

    /**
     * Both ride cards are hidden first, so a card is visible only if this response holds an entry
     * of its type; entries whose type is neither morning nor evening are skipped, and a later
     * entry of the same type overwrites an earlier one.
     */
    @Override
    public void apiSuccess(Object successResponse, ResponseTypes responseTypes) {
        if (ResponseTypes.GETLASTSHUTTLE == responseTypes) {
            cvLastRideEvening.setVisibility(View.GONE);
            cvLastRideMorning.setVisibility(View.GONE);
            Log.d(TAG + "Response for last shuttle receieved", "->" + successResponse
                    .toString());
            GetLastShuttleResponseModel getLastShuttleResponseModel = (GetLastShuttleResponseModel)
                    successResponse;
            // A status other than 1 leaves both cards hidden and the ride fields as they were.
            if (1 == getLastShuttleResponseModel.getStatus()) {
                List<GetLastShuttleResponseModel.Data> list = getLastShuttleResponseModel.getData();
                Log.d(TAG + "Response for last shuttle receieved", "->" + list.size());
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if ("morning".equalsIgnoreCase(list.get(i).getType())) {
                            dLastLat = list.get(i).getDrop_lat();
                            dLastLng = list.get(i).getDrop_lng();
                            lastSour = list.get(i).getPickup_name();
                            lastDest = list.get(i).getDrop_name();
                            sLastLat = list.get(i).getPickup_lat();
                            sLastLng = list.get(i).getPickup_lng();
                            dLastDropId = list.get(i).getDrop();
                            dLastPickupId = list.get(i).getPickup();
                            dLastRouteId = list.get(i).getRoute_id();
                            month_pass = list.get(i).getHas_pass();
                            passid = list.get(i).getPass_id();
                            dLastTime = list.get(i).getPickup_time();
                            dLastBus_shedule_id = list.get(i).getBus_shedule_id();
                            dLastBusId = list.get(i).getBus_number();
                            bookRideFare = list.get(i).getFare();
                            tvSource.setText(lastSour);
                            tvDestination.setText(lastDest);
                            // Shows, for example, "Route: 12 - " followed by the route name, where
                            // 12 stands for whatever route id the entry holds.
                            tvMorningRouteName.setText("Route: " + dLastRouteId + " - " + list.get(i).getRoute_name());
                            tvMorningTime.setText(" Time: " + Parser.convertTimeToAmPm(list.get(i).getPickup_time()));
                            cvLastRideMorning.setVisibility(View.VISIBLE);
                        } else if ("evening".equalsIgnoreCase(
                                list.get(i).getType())) {
                            dLastLat2 = list.get(i).getDrop_lat();
                            dLastLng2 = list.get(i).getDrop_lng();
                            lastSourLast = list.get(i).getPickup_name();
                            lastDestLast = list.get(i).getDrop_name();
                            sLastLat2 = list.get(i).getPickup_lat();
                            sLastLng2 = list.get(i).getPickup_lng();
                            dLastDropId2 = list.get(i).getDrop();
                            dLastPickupId2 = list.get(i).getPickup();
                            dLastRouteId2 = list.get(i).getRoute_id();
                            month_pass2 = list.get(i).getHas_pass();
                            passidLast = list.get(i).getPass_id();
                            dLastTime2 = list.get(i).getPickup_time();
                            dLastBusId2 = list.get(i).getBus_number();
                            dLastBus_shedule_id2 = list.get(i).getBus_shedule_id();
                            bookRideLastFare = list.get(i).getFare();
                            tvSourceLast.setText(lastSourLast);
                            tvDestinationLast.setText(lastDestLast);
                            tvEveningRouteName.setText("Route: " + dLastRouteId2 + " - " + list.get(i).getRoute_name());
                            tvEveningTime.setText(" Time: " + Parser.convertTimeToAmPm(list.get(i).getPickup_time()));
                            cvLastRideEvening.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    cvLastRideEvening.setVisibility(View.GONE);
                    cvLastRideMorning.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The id is sent as a string; a reply comes back through apiSuccess, apiError or error, and
     * with no network nothing is sent and the cards keep their current state.
     */
    private void getLastShuttle(int id) {
        String userId = String.valueOf(id);
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            DispatchGetResponse.disptatchRequest(this, ResponseTypes.GETLASTSHUTTLE, userId, this);
            Log.d(TAG + "Request for last shuttle sent", "->");
        }
    }

    /**
     * Refreshes the last rides each time the screen comes to the foreground, such as after
     * returning from a booking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLastShuttle(user_id);
    }

    /**
     * Errors are only logged; the ride cards keep whatever state the previous success left.
     */
    @Override
    public void apiError(ErrorDto errorDto) {
        Log.d(TAG + "Api Error", errorDto.toString());
    }

    @Override
    public void error(String errorMessage) {
        Log.d(TAG + "Error", errorMessage);
    }

    EditText etSource, etDestination;

    /**
     * Request code 1 and extra "1" mark a pickup search; onActivityResult branches on this code.
     */
    public void sourceClick() {
        startActivityForResult(new Intent(HomeActivity.this, SearchLocation.class).putExtra("value", "1"), 1);

    }

    /**
     * Request code 2 and extra "2" mark a drop search.
     */
    public void destinationClick() {

        value = false;
        startActivityForResult(new Intent(HomeActivity.this, SearchLocation.class).putExtra("value", "2"), 2);

    }


    /**
     * Only RESULT_OK is handled, so a cancelled search changes nothing; a result with no
     * coordinates falls back to 0.0, which is stored as the string "0.0".
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String place = data.getStringExtra("place");
                Double lat = data.getDoubleExtra("lat", 0.0);
                Double lng = data.getDoubleExtra("long", 0.0);
                // Double.toString gives the stored form; e.g. 12.9716 becomes "12.9716", and the
                // same string is saved and later restored in onCreate.
                sourceLat = lat.toString();
                sourceLng = lng.toString();
                etSource.setText(place);
                if (LocalDataBase.getInstance().isUserLoggedOn()) {
                    if (!TextUtils.isEmpty(place) & !place.equalsIgnoreCase("")) {
                        LocalDataBase.getInstance().saveDataToPref("sourceLat", sourceLat);
                        LocalDataBase.getInstance().saveDataToPref("sourceLng", sourceLng);
                        LocalDataBase.getInstance().saveDataToPref("sourcePlace", place);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                value = true;
                String place = data.getStringExtra("place");
                Double lat = data.getDoubleExtra("lat", 0.0);
                Double lng = data.getDoubleExtra("long", 0.0);
                destinationLat = lat.toString();
                destinationLng = lng.toString();
                etDestination.setText(place);
                if (LocalDataBase.getInstance().isUserLoggedOn()) {
                    if (!TextUtils.isEmpty(place) & !place.equalsIgnoreCase("")) {
                        LocalDataBase.getInstance().saveDataToPref("destinationLat", destinationLat);
                        LocalDataBase.getInstance().saveDataToPref("destinationLng", destinationLng);
                        LocalDataBase.getInstance().saveDataToPref("destPlace", place);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the shared exit alert instead of closing the activity right away.
        Utility.getInstatnce().showExitAlert(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home icon opens the drawer from the start edge.
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after the activity state is restored, so the toggle icon matches whether
        // the drawer is open.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Only the all-stops request reports here, and getAllStopage always shows progressDialog
     * before sending it, so it is non-null when dismissed.
     */
    @Override
    public void onResponseReceived(String error, String response, String tag) {
        progressDialog.dismiss();
        if (error == null) {
            if (tag.equalsIgnoreCase("getAllStops")) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 1) {
                        // A JSONException from a malformed element is caught below, so the
                        // previous list is kept rather than a partial one.
                        mlistPreDefineStops = getListofStopage(object);

                    } else {
                        Utility.getInstatnce().showAlertDialog(this, object.getString("msg"), getResources().
                                getString(R.string.type_error_warning));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            // A transport error is shown to the user in an alert, with the type_error_warning
            // string as its type.
            Utility.getInstatnce().showAlertDialog(this, error, getResources().
                    getString(R.string.type_error_warning));

        }
    }

    /**
     * Builds one model per element of "data", each tagged "apnishutle", with latitude and
     * longitude kept as strings; a missing key throws JSONException to the caller.
     */
    private ArrayList<PlaceAutocompleteModel> getListofStopage(JSONObject jsonObject) throws JSONException {

        ArrayList<PlaceAutocompleteModel> list = new ArrayList<>();
        JSONArray jsonarray = jsonObject.getJSONArray("data");
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject object = jsonarray.getJSONObject(i);
            PlaceAutocompleteModel model = new PlaceAutocompleteModel();
            model.setTag("apnishutle");
            model.setLatitude(object.getString("latitude"));
            model.setLongitude(object.getString("longitude"));
            model.setPlaceName(object.getString("name"));
            list.add(model);

        }
        return list;

    }

    /**
     * Posts the user id; a status of "1" is required, and "banner" is either the literal
     * "NoBanners" or a JSON object in string form that is parsed a second time.
     */
    private void getBanner() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", String.valueOf(user_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            volleyMethods.getBanner(this, "get-banner", jsonObject, volleyRequest, new WebResponseListner() {
                @Override
                public void onResponseReceived(String error, String response, String tag) {
                    if (error == null) {
                        if (tag.equalsIgnoreCase("get-banner")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                    if (!jsonObject.getString("banner").equalsIgnoreCase("NoBanners")){
                                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("banner"));
                                        cvBanner.setVisibility(View.VISIBLE);
                                        cvBanner.setBackgroundColor(Color.parseColor("#bbd46c"));
                                        // org.json returns the text "null" for a JSON null, so
                                        // each line is shown only when the server sent a real
                                        // value.
                                        if(!"null".equals(jsonObject2.getString("title"))) {
                                            tvBannerTitle.setText(jsonObject2.getString("title"));
                                            tvBannerTitle.setVisibility(View.VISIBLE);
                                        }
                                        if(!"null".equals(jsonObject2.getString("text1"))) {
                                            tvBannerText1.setText(jsonObject2.getString("text1"));
                                            tvBannerText1.setVisibility(View.VISIBLE);
                                        }
                                        if(!"null".equals(jsonObject2.getString("text2"))) {
                                            tvBannerText2.setText(jsonObject2.getString("text2"));
                                            tvBannerText2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The agreement prompt depends only on status and agreement,
                                    // so it can appear whether or not a banner is shown.
                                    if (jsonObject.getInt("agreement") == 0) {
                                        showUserAgreementDialog();
                                    }
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * The dialog cannot be cancelled, so Accept is the only way to close it; LinkMovementMethod
     * makes the terms link in the HTML text tappable.
     */
    private void showUserAgreementDialog(){
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_agreement,null);
        Button btnAccept = view.findViewById(R.id.btnAccept);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle("Agreement");
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        TextView textView = view.findViewById(R.id.textViewTerms);
        textView.setText((Html.fromHtml("I have read and agree to the <a href='com.dalterio.earlyshuttle.activity.TcActivity://'>Terms and Conditions.</a>")));
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        btnAccept.setBackgroundColor(Color.parseColor("#bbd46c"));
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The dialog closes right after the save is sent, whatever the server answers.
                    saveAgreementData();
                    alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the user id; a success is only printed, and with no network or a failed call nothing
     * is retried here, so the next get-banner reply decides again whether to show the prompt.
     */
    private void saveAgreementData() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", String.valueOf(user_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            volleyMethods.saveUserAgreement(this, "save-user-agreement", jsonObject, volleyRequest, new WebResponseListner() {
                @Override
                public void onResponseReceived(String error, String response, String tag) {
                    if (error == null) {
                        if (tag.equalsIgnoreCase("save-user-agreement")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                if (jsonObject1.getString("status").equalsIgnoreCase("1")) {
                                    System.out.println("data saved.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
