/*
 * Drives one shuttle booking from route selection through payment. onCreate reads the route, stops
 * and coordinates from the launching Intent, loads today's buses (GETBUSES) and asks for the map;
 * the first bus's schedule is then used to fetch stops, which are drawn on the map by whichever of
 * the stop response or onMapReady arrives second. A time picked through onTimeItemClicked fills
 * date, schedule, bus and seat fields, which the Reserve button needs. Booking then goes through a
 * cancelled-ride credit request, a pass booking, or a server order followed by a gateway flow, and
 * each payment outcome is posted through storeRidePaymentNew before NewRideActivity opens.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.Constants.Utils;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.NewBookTimeAdapter;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnBookRideResponseError;
import com.dalterio.earlyshuttle.model.StopageModel;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookByPassResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CancelRideRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaymentModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaytmCheckSumRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the dispatcher callbacks (apiSuccess, apiError, error), the
 * Volley listener used by the stop lookup, and the map-ready callback, so all of these share the
 * fields below.
 */
public class NewBookRideActivity extends AppCompatActivity implements OnBookRideResponseError, PostDispatchs,
        OnMapReadyCallback, WebResponseListner {
    /**
     * Points at the live instance from onCreate until onDestroy so other code can send booking
     * errors to this screen; clearing it on destroy keeps a finished activity from being held.
     */
    public static OnBookRideResponseError onBookRideResponseError;
    private Button btnReserve;
    private Toolbar toolbar;
    private TextView tvSource;
    private TextView tvDestination;
    private TextView etDate;
    /**
     * Read only by the BOOK_RIDE branch of apiSuccess to pick a gateway; any value other than the
     * PayPal or Paytm constant falls through to PayU there.
     */
    private int currentPaymentType = 0;

    /**
     * Payment type codes passed from the option dialog into bookRideNew; they are all nonzero
     * because bookRideNew treats 0 as "no payment type chosen".
     */
    private final int paymentTypePaypal = 100;
    private final int paymentTypePaytm = 101;
    private final int paymentTypePayUmny = 102;
    private TextView tvSeat;
    /**
     * Checked by the PAYMENT branch of apiSuccess: 0 shows "Payment Cancelled." and any other
     * value shows a generic error; the PayU cancel path sets it to 0.
     */
    private int mCancelled;

    private TextView tvFare;
    private String route_id;
    private String pickup_stop;
    private String drop_stop;
    private String date;
    private String bus_shedule_id;
    private String bus_id;
    private RelativeLayout rlTimeHistory;
    private TextView tvBookRide;
    private String destinationLongitude;
    private String destnationLatitude;
    private String longitude;
    private String latitude;
    private RecyclerView timingList;
    private String drop_id;
    private TextView tvNoTimeList;
    /**
     * True only when the "hasPass" extra equals "1", ignoring case; together with passId it
     * decides whether the pass button appears in the payment dialog.
     */
    private boolean hasPass = false;
    /**
     * "-1" marks "no pass"; the payment dialog hides the pass option while it holds that text, and
     * the value is also sent as "passid" in the pass booking body.
     */
    private String passId = "-1";
    /**
     * Order of a previously cancelled ride, read from the "orderID" extra only when
     * isCanceledRideBook is set, and sent with the credit rebooking request.
     */
    private String orderId = "";
    /**
     * When true the Reserve button skips the payment dialog and rebooks through the
     * BOOKUSINGCREDIT request instead.
     */
    private Boolean isCanceledRideBook = false;
    private ImageButton imageButton;
    private VolleyMethods volleyMethods = null;
    private VolleyRequest volleyRequest = null;
    private ProgressDialog progressDialog = null;
    /**
     * Departure time text of the chosen slot in HH:mm:ss form; stays empty until onTimeItemClicked
     * runs, and Reserve and bookRideNew refuse to continue while it is empty.
     */
    private String busSchedule;
    /**
     * Today's date as year-month-day text, used as the date for the bus list request.
     */
    private String currentDate;
    /**
     * Transaction id of the current order, saved by each gateway start method so the failure and
     * cancel records built later can still name the order.
     */
    private String txn_id;
    /**
     * Makes sure a single Paytm attempt is recorded once: the first of the success, back-press or
     * cancel callbacks sets it and later ones are ignored. It is reset to false before every
     * transaction starts.
     */
    private boolean isSendPaytmentTran = false;
    private String sourcename,destinationname;

    /**
     * Stops of the route from the findStops response; null until that response is parsed. A
     * non-empty list also stops GETBUSES from asking for stops again.
     */
    private ArrayList<StopageModel> stopageList = null;
    private PolylineOptions lineOptions = null;
    /**
     * Null until onMapReady; drawing code runs only once both this and stopageList are set.
     */
    private GoogleMap mGoogleMap=null;
    /**
     * Markers of the last stop drawing, rebuilt by setStopageMarker and used to compute the camera
     * bounds.
     */
    private ArrayList<Marker> markers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_book_ride_activity);

        // Registered before any request is made so booking errors that arrive early still reach
        // this screen.
        onBookRideResponseError=this;

        tvSource = findViewById(R.id.tvSource);
        rlTimeHistory = findViewById(R.id.rlTimeHistory);
        etDate = findViewById(R.id.etDate);
        tvNoTimeList = findViewById(R.id.tvNoTimeList);
        imageButton = findViewById(R.id.ivBackButton);
        tvFare = findViewById(R.id.tvFare);
        timingList = findViewById(R.id.rlTiming);
        tvBookRide = findViewById(R.id.tvBookTime);


        toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle("Book Ride");
        toolbar.bringToFront();

        // Extras expected from the caller: stop names, source and destination coordinates as
        // decimal text, route, pickup, drop and stop ids, and the pass and cancelled-ride flags.
        // onMapReady later parses the four coordinate strings as doubles.
        Intent i = getIntent();


        volleyMethods = new VolleyMethods();
        volleyRequest = VolleyRequest.getvolleyRequest();

        sourcename = i.getStringExtra("pick_name");
        destinationname = i.getStringExtra("drop_name");
        latitude = i.getStringExtra("source_lat");
        longitude = i.getStringExtra("source_lng");
        destnationLatitude = i.getStringExtra("dest_lat");
        destinationLongitude = i.getStringExtra("dest_lng");
        route_id = i.getStringExtra("route_id");
        drop_id = i.getStringExtra("drop_id");
        pickup_stop = i.getStringExtra("pickup_stop");
        drop_stop = i.getStringExtra("drop_stop");
        // Any value other than "1" (case ignored), including a missing extra, leaves hasPass
        // false.
        String p = i.getStringExtra("hasPass");
        passId = i.getStringExtra("passid");
        if (p != null && p.equalsIgnoreCase("1")) {
            hasPass = true;
        }
        // Case-insensitive "yes" switches to rebooking a cancelled ride; only then is the original
        // order id read.
        if (i.getStringExtra("isCanceledRideBook") != null && i.getStringExtra("isCanceledRideBook").equalsIgnoreCase("yes")) {
            isCanceledRideBook = true;
            orderId = i.getStringExtra("orderID");
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvDestination = findViewById(R.id.tvDestination);
        // The fare is shown from the shared ApplicationConstants value, which is also the amount
        // every gateway charges and every payment record reports.
        tvFare.setText("Fare: " + ApplicationConstants.fare);
        tvSource.setText(sourcename);
        tvDestination.setText(destinationname);

        // The default locale is used for formatting, so the digits follow device settings while
        // the pattern keeps the year-month-day order the bus request sends.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        currentDate = df.format(c);
        btnReserve = findViewById(R.id.btnReserve);
        btnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A time slot must be chosen first; busSchedule is empty until onTimeItemClicked
                // has run.
                if (TextUtils.isEmpty(busSchedule)) {
                    UtilityMethods.getInsatance().showToast(NewBookRideActivity.this,"Select Time First");
                } else {
                    // The seat count shown for the chosen slot is parsed from tvSeat text; fewer
                    // than 1 seat stops the booking with an alert.
                    if (Integer.parseInt(tvSeat.getText().toString()) < 1) {
                        Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, "No seat available. Please try next time slot", "Sorry!!");
                    } else if (isCanceledRideBook) {
                        if (Integer.parseInt(tvSeat.getText().toString()) < 1) {
                            Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, "No seat available. Please try next time slot", "Sorry!!");
                        } else if (UtilityMethods.getInsatance().isNetworkAvailable(NewBookRideActivity.this)) {
                            UtilityMethods.getInsatance().showProgressDialog(NewBookRideActivity.this, "", "Please Wait");
                            // The credit request carries the user, token, original order and the
                            // newly chosen date, time and schedule.
                            CancelRideRequestModel cm = new CancelRideRequestModel();
                            cm.setUser_id(Prefrences.getInstance().getUSER_ID(NewBookRideActivity.this));
                            cm.setOrderid(orderId);
                            cm.setPickup_time(busSchedule);
                            cm.setDate(date);
                            cm.setBus_shedule_id(bus_shedule_id);
                            cm.setToken(Prefrences.getInstance().getToken(NewBookRideActivity.this));
                            // The reply arrives in apiSuccess under BOOKUSINGCREDIT, which opens
                            // NewRideActivity on a "success" status.
                            DispatchPostResponse.disptatchRequest(NewBookRideActivity.this, ResponseTypes.BOOKUSINGCREDIT, cm, NewBookRideActivity.this);
                        }
                    } else {
                        showPaymentOptionDialog();
                    }
                }
            }
        });

        // The map loads asynchronously and calls back onMapReady, while getAllBuses starts at
        // once, so the two can finish in either order.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps);
        mapFragment.getMapAsync(this);
        // getAllBuses runs before tvSeat is looked up on the next line; onTimeItemClicked writes
        // to tvSeat, so a time can only be applied after this method has returned.
        getAllBuses();
        tvSeat = findViewById(R.id.tvSeat);

    }


    /**
     * Builds a custom dialog with one button per gateway plus an optional pass button; each button
     * starts its own flow and then closes the dialog.
     */
    private void showPaymentOptionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.dialog_show_payment_option, null);
        final Button imgPaypal = customView.findViewById(R.id.imgVw_paypal);
        final Button imgPaytm = customView.findViewById(R.id.imgVw_paytm);
        final Button imgPaymantU = customView.findViewById(R.id.imgVw_pay_u);
        final Button imgBookViaPass = customView.findViewById(R.id.imgVw_book_via_pass);
        // The pass option is offered only when the caller said the user has a pass and passed a
        // real pass id.
        if (hasPass && !passId.equalsIgnoreCase("-1")) {
            imgBookViaPass.setVisibility(View.VISIBLE);
        }

        alertDialogBuilder.setView(customView);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Select Payment Option");
        // create alert dialog
        final android.support.v7.app.AlertDialog b = alertDialogBuilder.create();

        // Each gateway button hands its type code to bookRideNew, which creates the server order
        // before any gateway screen opens.
        imgPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePaypal);
                b.dismiss();
            }
        });
        imgPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePaytm);
                b.dismiss();
            }
        });
        imgPaymantU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePayUmny);
                b.dismiss();
            }
        });
        // Books with the user's pass and no payment; the request body comes from getBookByPassObj.
        imgBookViaPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityMethods.getInsatance().isNetworkAvailable(NewBookRideActivity.this)) {
                    showProgressDialog();
                    // Uses the "shuttle-book-pass-new" tag, and the reply is handled only when the
                    // same tag comes back.
                    volleyMethods.getNewBookingViaPass(NewBookRideActivity.this, "shuttle-book-pass-new", getBookByPassObj(), volleyRequest, new WebResponseListner() {
                        @Override
                        public void onResponseReceived(String error, String sResponse, String strtag) {
                            AppLog.info("error", error + "");
                            AppLog.info("tag", strtag);
                            AppLog.info("response", sResponse + "");
                            progressDialog.dismiss();
                            if (error == null) {
                                if (strtag.equalsIgnoreCase("shuttle-book-pass-new")) {
                                    try {
                                        JSONObject object=new JSONObject(sResponse);
                                        // This endpoint reports success with the text "success",
                                        // unlike the order and payment endpoints, which use "1".
                                        if (object.getString("status").equalsIgnoreCase("success")) {
                                            Intent intent = new Intent(NewBookRideActivity.this, NewRideActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, error, getResources().getString(R.string.type_error_warning));
                            }
                        }
                    });
                }
                // The dialog closes even when there is no network, in which case nothing is sent.
                b.dismiss();
            }
        });
        b.show();
    }


    /**
     * Requests the buses of the route that stop at the pickup stop on today's date; the reply is
     * handled by the GETBUSES branch of apiSuccess.
     */
    private void getAllBuses() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            FindRouteBusRequestModel model = new FindRouteBusRequestModel();
            model.setRoute_id(route_id);
            model.setStop_id(pickup_stop);
            // Always today's date; the date the user books comes later from the chosen slot in
            // onTimeItemClicked.
            model.setDate(currentDate);
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.GETBUSES, model, this);
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection.", "Warning");
        }
    }


    /**
     * Checks pickup, drop, date and time in that order, showing a toast for the first one missing,
     * then creates a booking order on the server and starts the chosen gateway. With no network
     * nothing is sent and nothing is shown.
     */
    public void bookRideNew(int paymentType) {
        if (TextUtils.isEmpty(pickup_stop)) {
            UtilityMethods.getInsatance().showToast(this, "Enter Pickup");
        } else if (TextUtils.isEmpty(drop_id)) {
            UtilityMethods.getInsatance().showToast(this, "Enter Drop");
        } else if (TextUtils.isEmpty(date)) {
            UtilityMethods.getInsatance().showToast(this, "Select Date");
        } else if (TextUtils.isEmpty(busSchedule)) {
            UtilityMethods.getInsatance().showToast(this, "Select Time");
        } else if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            String paymentText = "";
            // 0 means no gateway was chosen; the dialog only passes the three nonzero constants.
            if (paymentType == 0) {
                Toast.makeText(this, "Please select payment type", Toast.LENGTH_LONG).show();
            } else {
                showProgressDialog();
                // Maps the type code to the gateway name the server expects, for example
                // paymentTypePaytm (101) becomes "paytm".
                if (paymentType == paymentTypePaypal) {
                    paymentText = "paypal";
                } else if (paymentType == paymentTypePaytm) {
                    paymentText = "paytm";
                } else if (paymentType == paymentTypePayUmny) {
                    paymentText = "payu";
                }
                // Sends date, pickup, drop, schedule, bus, the literal "true" flag and the gateway
                // name under the tag "shuttle-book-new"; the reply is handled in the listener
                // below.
                volleyMethods.getNewBookingCreate(this, date, pickup_stop, drop_stop, bus_shedule_id, bus_id, "true", paymentText, "shuttle-book-new", volleyRequest, new WebResponseListner() {
                    @Override
                    public void onResponseReceived(String error, String sResponse, String strtag) {
                        progressDialog.dismiss();
                        AppLog.info("error", error + "");
                        AppLog.info("tag", strtag);
                        AppLog.info("response", sResponse + "");
                        progressDialog.dismiss();
                        if (error == null) {
                            if (strtag.equalsIgnoreCase("shuttle-book-new")) {
                                try {
                                    JSONObject object = new JSONObject(sResponse);
                                    // Status "1" means the order was created and its body carries
                                    // the transaction id and gateway data that the start methods
                                    // need.
                                    if (object.getString("status").equalsIgnoreCase("1")) {
                                        BookOrderModel orderModel=new Parser().getBookOrderModel(sResponse);
                                        // The gateway is chosen by the type captured from this
                                        // call, not by currentPaymentType; a null parsed order
                                        // starts nothing.
                                        if (paymentType==paymentTypePaypal && orderModel!=null){
                                            startPayPalPayment(orderModel);
                                        } else if (paymentType==paymentTypePaytm && orderModel!=null){
                                            startPaytmTransaction(orderModel);
                                        } else if (paymentType==paymentTypePayUmny && orderModel!=null){
                                            startPayUPayment(orderModel.getTxnid());
                                        }
                                    } else {
                                        Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, "Something went wrong.", getResources().getString(R.string.type_error_warning));
                                }
                            }
                        } else {
                            Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, error, getResources().getString(R.string.type_error_warning));
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates a new non-cancelable dialog each call and keeps it in progressDialog, so a later
     * dismiss closes the most recent one. This is separate from the dialog UtilityMethods shows.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap=googleMap;
        LatLng source = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        LatLng destination = new LatLng(Double.parseDouble(destnationLatitude), Double.parseDouble(destinationLongitude));
        // Bounds spanning both points, used to fit the first view before any stops are known.
        LatLngBounds bounds = new LatLngBounds.Builder().include(source).include(destination).build();
        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Requests zoom 13 first, then moves the camera to the bounds inside a strip as wide as
        // the display and 250 px tall with 30 px padding; on a 1080 px wide screen the two points
        // fit in 1080 by 250 px.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));
        // Stops may have arrived before the map was ready; in that case they are drawn here,
        // otherwise onResponseReceived draws them.
        if (stopageList != null) {
            setStopageMarker(stopageList);
            drawPath();
        }
    }

    @Override
    public void apiSuccess(Object response, ResponseTypes types) {
        switch (types) {
            // Reply to the cancelled-ride rebooking: "success" opens the rides screen and closes
            // this one; any other status text is shown as a toast.
            case BOOKUSINGCREDIT:
                BookByPassResponseModel bookByPassResponseModel = (BookByPassResponseModel) response;
                if (bookByPassResponseModel.getStatus().equalsIgnoreCase("success")) {
                    Intent intent = new Intent(this, NewRideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, bookByPassResponseModel.getStatus(), Toast.LENGTH_LONG).show();
                }
                break;
            // Three outcomes: no list but a message shows the server's message; no list or an
            // empty list shows the fixed "no bus" text; otherwise the times are listed.
            case GETBUSES:
                FindRouteBusResponseModel findRouteBusResponseModel = (FindRouteBusResponseModel) response;
                List<FindRouteBusResponseModel.Data> timeModelList = findRouteBusResponseModel.getData();
                String message = findRouteBusResponseModel.getMsg();
                // Checked before the generic empty case so the server's own explanation wins when
                // it sends one.
                if (timeModelList == null && message != null) {
                    tvNoTimeList.setText(message);
                    tvNoTimeList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_internet, 0, 0, 0);
                    tvNoTimeList.setVisibility(View.VISIBLE);
                } else if (timeModelList == null || timeModelList.size() == 0) {
                    tvNoTimeList.setText("No Bus Found For This Route.");
                    tvNoTimeList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_internet, 0, 0, 0);
                    tvNoTimeList.setVisibility(View.VISIBLE);
                } else {
                    timingList.setVisibility(View.VISIBLE);
                    setTimeAdapter(timeModelList);
                    // Stops are loaded only once, using the id and schedule of the first bus in
                    // the list; later GETBUSES replies keep the existing stops.
                    if((stopageList==null || stopageList.isEmpty())){
                        if(timeModelList.size()>0){
                            FindRouteBusResponseModel.Data data=timeModelList.get(0);
                            String busID=data.getId();
                            String scheduleID=data.getBus_shedule_id();
                            if (UtilityMethods.getInsatance().isNetworkAvailable(this)){
                                volleyMethods.getBusStop(this, "findStops",route_id,busID,scheduleID, volleyRequest, this);
                            }
                        }
                    }
                }
                break;
            // Hides the dialog from UtilityMethods rather than the activity's own progressDialog;
            // only "success" moves on, and anything else leaves the screen unchanged.
            case BOOKVIAPASS:
                UtilityMethods.getInsatance().dismissProgressDialog();
                BookByPassResponseModel byPassResponseModel=(BookByPassResponseModel)response;
                if (byPassResponseModel.getStatus().equalsIgnoreCase("success")) {
                    Intent intent = new Intent(this, NewRideActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // On "success" the rides screen opens with flags that clear the task, so Back cannot
            // return to this booking screen.
            case PAYMENT:
                PaymentModel paymentModel = (PaymentModel) response;
                if (paymentModel.getStatus().equalsIgnoreCase("success")) {
                    Intent i1 = new Intent(this, NewRideActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i1);
                    finish();
                } else {
                    // mCancelled is 0 by default and after a PayU cancel, so the cancel text is
                    // what is shown unless something set it to another value.
                    if (mCancelled == 0) {
                           Toast.makeText(this,"Payment Cancelled.",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,"Something went wrong ",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Keeps the order in ApplicationConstants for other screens, then starts the gateway
            // chosen by currentPaymentType; a missing order or transaction id shows a generic
            // warning instead.
            case BOOK_RIDE:
                BookOrderModel bookOrderModel=(BookOrderModel)response;
                if (bookOrderModel!=null && bookOrderModel.getTxnid()!=null){
                    ApplicationConstants.bookOrderModel=bookOrderModel;
                    if (currentPaymentType==paymentTypePaypal) {
                        startPayPalPayment(bookOrderModel);
                    } else if (currentPaymentType==paymentTypePaytm) {
                        startPaytmPayment(bookOrderModel);
                    }else {
                        startPayUPayment(bookOrderModel.getTxnid());
                    }
                } else {
                    Utility.getInstatnce().showAlertDialog(this,"Something went wrong.","Warning...");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Saves the transaction id, closes the activity progress dialog, and reads the PayPal reply
     * stored in the order to find the approval link, then opens PaypalWebActivity with request
     * code 100, whose result arrives in onActivityResult.
     */
    private void startPayPalPayment(BookOrderModel model) {
        txn_id=model.getTxnid();
        try {
            progressDialog.dismiss();
            JSONObject jsonObject = new JSONObject(model.getPaypaloutput());
            // Returns null when no link is marked REDIRECT, which leads to the failure alert
            // below; a malformed JSON reply goes to the catch block with the same alert.
            String approval_url = getUrlFromJSONArray(jsonObject);

            if (approval_url != null) {
                Intent i = new Intent(this, PaypalWebActivity.class);
                i.putExtra("url", approval_url);
                startActivityForResult(i, 100);
            } else {
                Utility.getInstatnce().showAlertDialog(this, "Failed to initialize Paypal payment, please try again.", getResources().getString(R.string.type_error_warning));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utility.getInstatnce().showAlertDialog(this, "Failed to initialize Paypal payment, please try again.", getResources().getString(R.string.type_error_warning));
        }
    }

    /**
     * Returns true when the package manager finds the named package and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("firing ", "Fire in the hole");
            return false;
        }
    }

    /**
     * Scans every object of the "links" array and returns the "href" of the last one in which any
     * value's text is exactly "REDIRECT". For links
     * [{"href":"a","rel":"self"},{"href":"b","method":"REDIRECT"}] the result is "b"; with no
     * match it returns null.
     */
    public static String getUrlFromJSONArray(JSONObject jsonObj) throws JSONException {
        JSONArray linksArr = jsonObj.getJSONArray("links");
        String redirectUrl = null;

        // Keys are not fixed, so every value in each link object is compared rather than one named
        // field.
        for (int i = 0; i < linksArr.length(); i++) {
            JSONObject linksObj = linksArr.getJSONObject(i);
            Iterator<String> iterator = linksObj.keys();
            while (iterator.hasNext()) {

                String currentDynamicKey = iterator.next();

                Object currentDynamicValue = linksObj.get(currentDynamicKey);

                // The comparison is exact and case-sensitive; "redirect" would not match.
                if (currentDynamicValue.toString().equals("REDIRECT")) {

                    redirectUrl = linksObj.get("href").toString();
                }

            }
        }

        return redirectUrl;

    }
    /**
     * Starts a Paytm checkout with the checksum and transaction id from the server order. Exactly
     * one outcome is recorded through storeRidePaymentNew, guarded by isSendPaytmentTran.
     */
    private void startPaytmTransaction(BookOrderModel model) {
        // Kept so the cancel callbacks below can name the order even though their arguments don't
        // carry it.
        txn_id=model.getTxnid();
        // Uses the production Paytm environment, so real payments are taken.
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        //these are mandatory parameters
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + model.getTxnid());
        paramMap.put("CHANNEL_ID", "WAP");
        // The checksum comes from the server order; it is computed over these parameters, so their
        // values must match what the server signed.
        paramMap.put("CHECKSUMHASH", model.getChecksum());
        paramMap.put("CUST_ID", Prefrences.getInstance().getUSER_ID(this));
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", model.getTxnid());
        // The charged amount is the shared fare text, the same value shown on screen and reported
        // in every payment record.
        paramMap.put("TXN_AMOUNT", ApplicationConstants.fare);
        paramMap.put("WEBSITE", "APPPROD");
        Log.i("paytm paramMap", ": " + paramMap);

        // Reset before each new transaction so this attempt's first callback is recorded.
        isSendPaytmentTran = false;
        Service.initialize(new PaytmOrder(paramMap), null);
        // The callbacks may run after the user leaves the Paytm screen; each terminal callback
        // records the result once and others only log.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "inErrorMessage" + inErrorMessage);
                Log.d("LOG", "Payment Transaction someUIErrorOccurred " + inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                // A response bundle is recorded whatever its STATUS; getPaytmResponseAsJson turns
                // the status into success or Failed.
                if (!isSendPaytmentTran) {
                    isSendPaytmentTran = true;
                    storeRidePaymentNew(getPaytmResponseAsJson(inResponse));
                }
            }

            @Override
            public void networkNotAvailable() {
                // If network is not
                // available, then this
                // method gets called.
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                // This method gets called if client authentication
                // failed.
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.d("LOG", "onErrorLoadingWebPage " + inErrorMessage);
                Log.d("LOG", "Payment Transaction onErrorLoadingWebPage " + inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of Paytm is recorded as a failed payment with reason
                // onBackPressedCancelTransaction, and only when a transaction id was saved.
                if (!isSendPaytmentTran) {
                    isSendPaytmentTran = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (txn_id != null && !txn_id.isEmpty()) {
                            jsonObject.put("via", "Paytm");
                            jsonObject.put("txnid", txn_id);
                            jsonObject.put("mihpayid", "No ID for Paytm");
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(NewBookRideActivity.this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(NewBookRideActivity.this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(NewBookRideActivity.this));
                            jsonObject.put("amount", ApplicationConstants.fare);
                            jsonObject.put("orderid", txn_id);
                            jsonObject.put("status", "Failed");
                            jsonObject.put("unmappedstatus", "onBackPressedCancelTransaction");
                            storeRidePaymentNew(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                Log.d("LOG", "Payment Transaction Failed " + s);
                // Same failure record as the back-press case with reason onTransactionCancel; the
                // guard flag means a later response callback for the same attempt is ignored.
                if (!isSendPaytmentTran) {
                    isSendPaytmentTran = true;

                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (txn_id != null && !txn_id.isEmpty()) {
                            jsonObject.put("via", "Paytm");
                            jsonObject.put("txnid", txn_id);
                            jsonObject.put("mihpayid", "No ID for Paytm");
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(NewBookRideActivity.this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(NewBookRideActivity.this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(NewBookRideActivity.this));
                            jsonObject.put("amount", ApplicationConstants.fare);
                            jsonObject.put("orderid", txn_id);
                            jsonObject.put("status", "Failed");
                            jsonObject.put("unmappedstatus", "onTransactionCancel");
                            storeRidePaymentNew(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Request body for a pass booking made from the current selection; "pickup_id" takes
     * pickup_stop and "drop_id" takes drop_stop (not the drop_id field). A JSONException leaves
     * the fields added so far.
     */
    private JSONObject getBookByPassObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("date", date);
            object.put("pickup_id", pickup_stop);
            object.put("drop_id", drop_stop);
            object.put("bus_shedule_id", bus_shedule_id);
            object.put("bus_id", bus_id);
            object.put("is_updated", "true");
            object.put("passid", passId);
            object.put("user_id", Prefrences.getInstance().getUSER_ID(NewBookRideActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Turns the Paytm result bundle into the payment record format that storeRidePaymentNew posts;
     * a null bundle gives an empty object.
     */
    private JSONObject getPaytmResponseAsJson(Bundle inResponse) {
        JSONObject jsonObject = new JSONObject();
        if (inResponse != null) {
            try {
                jsonObject.put("via", "Paytm");
                // Falls back to the order id when Paytm returns no transaction id, so "txnid" is
                // still filled.
                if (inResponse.getString("TXNID") != null) {
                    jsonObject.put("txnid", inResponse.getString("TXNID"));
                } else {
                    jsonObject.put("txnid", inResponse.getString("ORDERID"));
                }

                jsonObject.put("mihpayid", "No ID for Paytm");
                jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                jsonObject.put("amount", ApplicationConstants.fare);
                jsonObject.put("orderid", inResponse.getString("ORDERID"));

                // Only "TXN_SUCCESS", ignoring case, is recorded as success/captured; every other
                // status becomes Failed/userCancelled.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                    jsonObject.put("status", "success");
                    jsonObject.put("unmappedstatus", "captured");
                } else {
                    jsonObject.put("status", "Failed");
                    jsonObject.put("unmappedstatus", "userCancelled");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Shows the shared progress dialog and asks the server for a Paytm checksum for this order.
     */
    private void startPaytmPayment(BookOrderModel model) {
        UtilityMethods.getInsatance().showProgressDialog(this,"","Please Wait...");
        generatePaytmCheckSum(model);
    }

    /**
     * Sends user, fare and transaction id as a GENERATE_CHECKSUM request; the transaction id is
     * saved first so later records can use it. Without network nothing is sent.
     */
    private void generatePaytmCheckSum(BookOrderModel model) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            txn_id=model.getTxnid();
            PaytmCheckSumRequestModel checkSumRequestModel = new PaytmCheckSumRequestModel();
            checkSumRequestModel.setUserid(Prefrences.getInstance().getUSER_ID(this));
            checkSumRequestModel.setAmount(ApplicationConstants.fare);
            checkSumRequestModel.setOrderid(model.getTxnid());
            UtilityMethods.getInsatance().showProgressDialog(this, "", "Please Wait");
            // The reply comes back through apiSuccess with type GENERATE_CHECKSUM, which reaches
            // the default branch of its switch.
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.GENERATE_CHECKSUM, checkSumRequestModel, this);
        }
    }

    @Override
    public void apiError(ErrorDto dto) {
        UtilityMethods.getInsatance().showToast(this,dto.toString());
    }

    @Override
    public void error(String error) {
        UtilityMethods.getInsatance().showToast(this,error);
    }

    /**
     * Builds the PayU parameter map, signs it with Utils.generateHash and opens MyPaymentActivity
     * with request code 1; the result arrives in onActivityResult.
     */
    private void startPayUPayment(String txnMId){
        txn_id=txnMId;

        HashMap<String,String > paramMap=new HashMap<>();
        paramMap.put("key","YOUR_PAYU_MERCHANT_KEY");
        paramMap.put("txnid",txnMId);
        paramMap.put("amount",ApplicationConstants.fare);
        paramMap.put("productinfo","product_info");
        paramMap.put("firstname",Prefrences.getInstance().getNAME(this));
        paramMap.put("email",Prefrences.getInstance().getEmail(this));
        paramMap.put("phone",Prefrences.getInstance().getPHONE(this));
        paramMap.put("surl","https://www.payumoney.com/mobileapp/payumoney/success.php");
        paramMap.put("furl","https://www.payumoney.com/mobileapp/payumoney/failure.php");
        // The five user-defined fields are sent empty, but they are in the map before hashing, so
        // they are part of the signed input.
        paramMap.put("udf1", "");
        paramMap.put("udf2", "");
        paramMap.put("udf3", "");
        paramMap.put("udf4", "");
        paramMap.put("udf5", "");
        // The hash is computed over the map as it stands here, so any parameter that must be
        // signed has to be added above this line.
        paramMap.put("hash",Utils.generateHash(paramMap,"YOUR_PAYU_MERCHANT_SALT"));

        // Added after hashing, so this value is not part of the hash input.
        paramMap.put("service_provider","payu_paisa");

        Intent intent=new Intent(this,MyPaymentActivity.class);
        intent.putExtra("environment",1);
        intent.putExtra("params",paramMap);
        // Request code 1 marks this as the PayU result in onActivityResult.
        startActivityForResult(intent,1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PayU results: OK with data is success, using the "result" extra as the payment id; OK
        // without data is Failed "Transaction failed"; any other result code is Failed
        // "userCancelled".
        if (requestCode==1){
            if (resultCode==RESULT_OK){
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("via", "PayU");
                        jsonObject.put("txnid", txn_id);
                        jsonObject.put("mihpayid", data.getStringExtra("result"));
                        jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                        jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                        jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                        jsonObject.put("amount", ApplicationConstants.fare);
                        jsonObject.put("status", "success");
                        jsonObject.put("unmappedstatus", "captured");
                        jsonObject.put("orderid", txn_id);
                        storeRidePaymentNew(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("via", "PayU");
                        jsonObject.put("txnid", txn_id);
                        jsonObject.put("mihpayid", "No Id for failed PayU");
                        jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                        jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                        jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                        jsonObject.put("amount", ApplicationConstants.fare);
                        jsonObject.put("status", "Failed");
                        jsonObject.put("unmappedstatus", "Transaction failed");
                        jsonObject.put("orderid", txn_id);

                        storeRidePaymentNew(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Marks this as a cancel so the PAYMENT branch of apiSuccess shows the cancel
                // text.
                mCancelled = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("via", "PayU");
                    jsonObject.put("txnid", txn_id);
                    jsonObject.put("mihpayid", "No Id for failed PayU");
                    jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                    jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                    jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                    jsonObject.put("amount", ApplicationConstants.fare);
                    jsonObject.put("status", "Failed");
                    jsonObject.put("unmappedstatus", "userCancelled");
                    jsonObject.put("orderid", txn_id);

                    storeRidePaymentNew(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // PayPal results: only an OK result with a "result" extra of "success", ignoring case, is
        // recorded as paid; OK with data and another result is "paymentFailed", and any non-OK
        // code is "userCancelled". An OK result with no data posts nothing.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String verificationResult = data.getStringExtra("result");
                    // Written with the literal first so a missing "result" extra compares as false
                    // instead of throwing.
                    if ("success".equalsIgnoreCase(verificationResult)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("via", "paypal");
                            // On success the record takes its transaction and payer ids from the
                            // PayPal extras, while "orderid" keeps the saved txn_id of the server
                            // order.
                            jsonObject.put("txnid", data.getStringExtra("paymentId"));
                            jsonObject.put("mihpayid",data.getStringExtra("PayerID"));
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                            jsonObject.put("amount", ApplicationConstants.fare);
                            jsonObject.put("status", "success");
                            jsonObject.put("unmappedstatus", "captured");
                            jsonObject.put("orderid", txn_id);
                            storeRidePaymentNew(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("via", "paypal");
                            jsonObject.put("txnid", txn_id);
                            jsonObject.put("mihpayid", "No Id for failed paypal");
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                            jsonObject.put("amount", ApplicationConstants.fare);
                            jsonObject.put("status", "Failed");
                            jsonObject.put("unmappedstatus", "paymentFailed");
                            jsonObject.put("orderid", txn_id);
                            storeRidePaymentNew(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("via", "paypal");
                    jsonObject.put("txnid", txn_id);
                    jsonObject.put("mihpayid", "No Id for failed paypal");
                    jsonObject.put("firstname", Prefrences.getInstance().getNAME(this));
                    jsonObject.put("email", Prefrences.getInstance().getEmail(this));
                    jsonObject.put("phone", Prefrences.getInstance().getPHONE(this));
                    jsonObject.put("amount", ApplicationConstants.fare);
                    jsonObject.put("status", "Failed");
                    jsonObject.put("unmappedstatus", "userCancelled");
                    jsonObject.put("orderid", txn_id);
                    storeRidePaymentNew(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts one payment record under the tag "payment-store-new" and, on status "1", opens the
     * rides screen; any other status shows the server's "msg". Without network the record is not
     * sent and nothing is shown.
     */
    public void storeRidePaymentNew(JSONObject jsonObject) {
        // Shows the activity's own progress dialog, which the listener below closes when any reply
        // comes back.
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            showProgressDialog();
            volleyMethods.storeRidePaymentNew(this, "payment-store-new", jsonObject, volleyRequest, new WebResponseListner() {
                @Override
                public void onResponseReceived(String error, String sResponse, String strtag) {
                    AppLog.info("error", error + "");
                    AppLog.info("tag", strtag);
                    AppLog.info("response", sResponse + "");
                    progressDialog.dismiss();
                    if (error == null) {
                        if (strtag.equalsIgnoreCase("payment-store-new")) {
                            try {
                                JSONObject object=new JSONObject(sResponse);
                                // Status "1" means the server stored the payment, whether it was
                                // recorded as success or Failed.
                                if (object.getString("status").equalsIgnoreCase("1")) {
                                    Intent i1 = new Intent(NewBookRideActivity.this, NewRideActivity.class);
                                    // Clearing the task on the way to the rides screen keeps Back
                                    // from returning to a booking that is already settled.
                                    i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i1);
                                    finish();
                                } else {
                                    Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Utility.getInstatnce().showAlertDialog(NewBookRideActivity.this, error, getResources().getString(R.string.type_error_warning));
                    }
                }
            });
        }
    }

    /**
     * Shows the bus times in a horizontal list through NewBookTimeAdapter, built with this
     * activity and the list it receives.
     */
    private void setTimeAdapter(List<FindRouteBusResponseModel.Data> timeModelList) {
        NewBookTimeAdapter adapter = new NewBookTimeAdapter(this, timeModelList);
        timingList.setAdapter(adapter);
        // Horizontal and not reversed, so times run left to right in server order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timingList.setLayoutManager(layoutManager);
        timingList.setHasFixedSize(true);
    }

    /**
     * Stores the chosen slot's date, time, bus and schedule for the booking requests, and shows
     * the time, date and seat count. The seat text is what Reserve later parses as a number.
     */
    public void onTimeItemClicked(String date, String busSchedule, String bus_id, String seat, String bus_shedule_id) {
        this.date = date;
        this.busSchedule = busSchedule;
        this.bus_id = bus_id;
        this.bus_shedule_id = bus_shedule_id;
        // Converts 24-hour text to a 12-hour display, for example "14:30:00" becomes "02:30 PM" in
        // an English locale; text that doesn't parse leaves the previous time shown.
        SimpleDateFormat parseFormat= new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayFormat= new SimpleDateFormat("hh:mm aaa",Locale.getDefault());
        try {
            Date date1= parseFormat.parse(busSchedule);
            String formattedTime=displayFormat.format(date1);
            tvBookRide.setText(formattedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        etDate.setText(date);
        tvSeat.setText(seat);

        // Reveals the summary panel once a slot is chosen.
        rlTimeHistory.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onBookRideResponseError = null;
    }

    @Override
    public void onBookRideResponseError(String errorMsg) {
        Utility.getInstatnce().showAlertDialog(this,errorMsg,"Warning");
    }

    @Override
    public void onResponseReceived(String error, String sResponse, String strtag) {
        AppLog.info("error", error + "");
        AppLog.info("tag", strtag);
        AppLog.info("response", sResponse + "");
        if (error == null) {
            if (strtag.equalsIgnoreCase("findStops")) {
                try {
                    JSONObject object=new JSONObject(sResponse);
                    // This endpoint returns status as a number, so it is read with getInt and
                    // compared to 1.
                    if (object.getInt("status") == 1) {
                        JSONObject data=new JSONObject(sResponse).getJSONObject("data");
                        // The whole list is replaced; the first stop's points are also what
                        // drawPath uses for the route line.
                        stopageList=new Parser().getStopageWithPsngList(data);
                        // Draws now only if the map is ready; otherwise onMapReady draws from
                        // stopageList later.
                        if (mGoogleMap != null) {
                            setStopageMarker(stopageList);
                            drawPath();
                        }
                    } else {
                        Utility.getInstatnce().showAlertDialog(this, object.getString("msg"), getResources().getString(R.string.type_error_warning));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Utility.getInstatnce().showAlertDialog(this, error, getResources().getString(R.string.type_error_warning));
        }
    }
    /**
     * Adds a marker for each stop, then fits the camera to all added markers with 50 px padding;
     * an empty or null list changes nothing.
     */
    private void setStopageMarker(ArrayList<StopageModel> stopageList) {
        if (stopageList!=null && !stopageList.isEmpty()) {
            // A fresh list each time, so the bounds only cover this drawing's markers.
            markers =new ArrayList<>();
            for (StopageModel model : stopageList) {
                setMarker(model);
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers)
                builder.include(marker.getPosition());
            // Built from markers, not stops, so stops skipped by setMarker for missing coordinates
            // don't affect the view.
            LatLngBounds bounds = builder.build();
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
            // Zoom 13 is requested first and the bounds move then sets the final view around the
            // markers.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Adds one stop marker with the stop name as title and the model as tag, and marks the ends of
     * the trip with person flags; a stop with empty latitude or longitude text gets no marker and
     * shows a toast.
     */
    public void setMarker(StopageModel data) {
        int colorId=Color.parseColor("#008000");
        // Both coordinate strings must be non-empty and hold decimal numbers, since they are
        // parsed with Double.parseDouble.
        if (!data.getLatitude().isEmpty() && !data.getLongitude().isEmpty()) {
            Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(data.getLatitude()),
                            Double.parseDouble(data.getLongitude()))).icon(getBitmapFromVector(R.drawable.ic_stop_icon, colorId)));
            marker.setTitle(data.getStopName());
            marker.setTag(data);

            // The ends are found by comparing only longitude text with the intent's destination
            // and source longitudes; the match is exact string equality, so both must be written
            // the same way.
            if (data.getLongitude().equals(destinationLongitude)) {
                marker.setIcon(getBitmapFromVector(R.drawable.ic_flag_person_blue, colorId));
            } else if (data.getLongitude().equals(longitude)) {
                marker.setIcon(getBitmapFromVector(R.drawable.ic_flag_person_orange, colorId));
            }
            markers.add(marker);
        } else {
            Toast.makeText(this, "Not Getting the location", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Renders a drawable resource into a bitmap at its intrinsic size and wraps it as a marker
     * icon; a missing drawable or any rendering exception gives the default marker.
     */
    public BitmapDescriptor getBitmapFromVector(@DrawableRes int vectorDrawableResourceId, @ColorInt int colorFilter) {
        Drawable vectorDrawable = null;
        try {
            vectorDrawable = ResourcesCompat.getDrawable(getResources(),
                    vectorDrawableResourceId, null);
            if (vectorDrawable == null) {
                return BitmapDescriptorFactory.defaultMarker();
            }
            // A 24 by 24 drawable gives a 24 by 24 ARGB_8888 bitmap; a drawable with no intrinsic
            // size reports -1, createBitmap then throws, and the catch returns the default marker.
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
            return BitmapDescriptorFactory.defaultMarker();
        }
    }

    /**
     * Draws the route as one polyline built only from the points of the first stop in stopageList,
     * 14 px wide in dark blue.
     */
    private void drawPath() {


        lineOptions = new PolylineOptions();
        if(stopageList!=null && !stopageList.isEmpty())
        {
            // Only the first stop's point list is used; with no stops the line has no points.
            lineOptions.addAll(stopageList.get(0).getPoints());
        }

        // Width is in screen pixels, so the line looks thinner on denser screens.
        lineOptions.width(14);
         lineOptions.color(Color.parseColor("#00008b"));

        if (lineOptions != null) {
            mGoogleMap.addPolyline(lineOptions);
        }
    }
}
