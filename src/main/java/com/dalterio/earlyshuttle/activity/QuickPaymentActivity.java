/*
 * Books a seat on a shuttle bus for one route, pickup stop and departure time, then takes payment
 * for it. onCreate reads the trip from the launching Intent, hides the payment controls and asks
 * the server for the route's buses; the GETBUSES branch of apiSuccess then decides whether today,
 * tomorrow or both can be booked and shows the date buttons, seat count, fare and payment card. A
 * payment button calls bookRideNew, which creates the booking and passes the returned order to the
 * PayPal, Paytm or PayU flow; each flow builds a payment record that storeRidePaymentNew posts,
 * and a stored payment opens NewRideActivity. Pass holders can book through the pass button
 * instead, and the fields date, txn_id and progressDialog are shared by all these steps.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.Constants.Utils;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnBookRideResponseError;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookByPassResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;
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

import java.text.SimpleDateFormat;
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
 * Implements PostDispatchs so DispatchPostResponse can return results to apiSuccess, apiError and
 * error, and implements OnBookRideResponseError so booking errors can be shown here as alerts;
 * other requests go through VolleyMethods with inline WebResponseListner callbacks.
 */
public class QuickPaymentActivity extends AppCompatActivity implements OnBookRideResponseError,PostDispatchs{
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so other code can send booking
     * error messages to the screen that is open; it is null whenever no instance is alive.
     */
    public static OnBookRideResponseError onBookRideResponseError;
    private Toolbar toolbar;
    private ImageButton imageButton;
    private String sourcename;
    private String destinationname;
    private String latitude;
    private String longitude;
    private String destnationLatitude;
    private String destinationLongitude;
    private String route_id;
    private String drop_id;
    private String pickup_stop;
    private String drop_stop;
    /**
     * currentDate is today in yyyy-MM-dd form, taken once in onCreate; tomorrowDate is filled only
     * from a GETBUSES entry tagged "Tomorrow"; date is the day actually sent with a booking and
     * moves between the two.
     */
    private String currentDate;
    private String tomorrowDate;
    private String date;
    /**
     * Pickup time string from the Intent; GETBUSES matches it against each bus's pickup_time and
     * parses it with an HH:mm:ss pattern, so it must use the same format as the server.
     */
    private String busSchedule;
    private String bus_id;
    private String bus_shedule_id;
    private TextView txtSelectedDate;
    private TextView txtSeat;
    /**
     * Seat capacity text with three trailing spaces, set only for the bus whose pickup time
     * matches busSchedule; it stays null for a day that has no matching bus.
     */
    private String seatToday;
    private String seatTomorrow;
    private TextView txtselectPaymentOption;
    private TextView txtFare;
    private CardView cardPayment;
    private Button btnSelectToday;
    private Button btnSelectTomorrow;
    private LinearLayout layoutDate;
    private LinearLayout layoutFare;
    /**
     * Read only in the PAYMENT branch of apiSuccess, where 0 shows "Payment Cancelled." and any
     * other value shows a generic error; the PayU cancel branch sets it to 0.
     */
    private int mCancelled;
    private RelativeLayout mainLayout;
    /**
     * Order id of the booking being paid. Each start*Payment method sets it before the gateway
     * opens, and the result handlers read it back as txnid or orderid in the record sent to
     * storeRidePaymentNew.
     */
    private String txn_id;

    private Button mbtnPaypal;
    private Button mbtnPaytm;
    private Button mbtnPayu;
    private Button mbtnPass;
    /**
     * Chooses the gateway in the BOOK_RIDE branch of apiSuccess; any value other than the PayPal
     * or Paytm code leads to PayU there.
     */
    private int currentPaymentType = 0;
    /**
     * The three gateway codes passed to bookRideNew and compared again when the booking response
     * arrives; bookRideNew treats 0 as "no payment selected".
     */
    private final int paymentTypePaypal = 100;
    private final int paymentTypePaytm = 101;
    private final int paymentTypePayUmny = 102;
    /**
     * The pass button is shown only when the Intent's "hasPass" extra is "1" and passid is not
     * "-1"; passId is also sent with a pass booking.
     */
    private boolean hasPass = false;
    private String passId = "-1";
    private VolleyMethods volleyMethods = null;
    private VolleyRequest volleyRequest = null;
    /**
     * Replaced by each showProgressDialog call, so the callbacks always dismiss the most recent
     * dialog; dialogs opened through UtilityMethods are a separate set and are not held here.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Guards the Paytm callbacks so the outcome of one transaction is posted to the server at most
     * once; startPaytmTransaction resets it to false before each payment starts.
     */
    private boolean isSendPaytmentTran = false;

    /**
     * Set while reading a GETBUSES response: bookingAllowed when some bus matches busSchedule, and
     * the day flags from the "Today" and "Tomorrow" tags of any entry. The later checks need all
     * three.
     */
    private boolean bookingAllowed = false;
    private boolean bookingAllowedToday = false;
    private boolean bookingAllowedTomorrow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quick_payment);

        mainLayout = findViewById(R.id.mainLayout);
        // Registers this instance as the static error listener; onDestroy clears it again.
        onBookRideResponseError = this;

        Intent intent = getIntent();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The toolbar is kept in the layout but hidden and given no title.
        toolbar.setVisibility(View.INVISIBLE);

        volleyMethods = new VolleyMethods();
        // VolleyMethods builds the booking, pass and payment requests; every one of them uses the
        // shared VolleyRequest obtained here.
        volleyRequest = VolleyRequest.getvolleyRequest();
        sourcename = intent.getStringExtra("pick_name");
        destinationname = intent.getStringExtra("drop_name");
        latitude = intent.getStringExtra("source_lat");
        longitude = intent.getStringExtra("source_lng");
        destnationLatitude = intent.getStringExtra("dest_lat");
        destinationLongitude = intent.getStringExtra("dest_lng");
        route_id = intent.getStringExtra("route_id");
        drop_id = intent.getStringExtra("drop_id");
        pickup_stop = intent.getStringExtra("pickup_stop");
        drop_stop = intent.getStringExtra("drop_stop");


        String tempHasPass = intent.getStringExtra("hasPass");
        passId = intent.getStringExtra("passid");
        // Only "1", in any case, turns on pass booking; a missing extra leaves hasPass false.
        if(tempHasPass != null && tempHasPass.equalsIgnoreCase("1")){
            hasPass = true;
        }

        Date c = new Date();
        // The same yyyy-MM-dd pattern is used later to build the full date and time for the "has
        // today's bus left" check, so the two formats must stay in step.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        currentDate = df.format(c);
        // Booking defaults to today until the GETBUSES response moves it to tomorrow.
        date= currentDate;

        busSchedule = intent.getStringExtra("time");
        bus_id = intent.getStringExtra("bus_id");
        bus_shedule_id = intent.getStringExtra("bus_schedule_id");

        mbtnPaypal = findViewById(R.id.imgVw_paypal);
        mbtnPaytm = findViewById(R.id.imgVw_paytm);
        mbtnPayu = findViewById(R.id.imgVw_pay_u);
        mbtnPass = findViewById(R.id.imgVw_book_via_pass);



        txtSelectedDate = findViewById(R.id.txtVw_selecteddate);
        txtselectPaymentOption = findViewById(R.id.txtVw_selectPaymentOption);
        cardPayment = findViewById(R.id.card_Payment);
        layoutDate = findViewById(R.id.layoutDate);
        layoutFare = findViewById(R.id.layoutFare);
        // The fare row stays hidden until the server confirms that a bus is bookable.
        layoutFare.setVisibility(View.GONE);
        txtFare = findViewById(R.id.txVw_fare);
        // ApplicationConstants.fare is also sent as the amount in every gateway request and
        // payment record, so the price shown here matches what is charged.
        txtFare.setText(ApplicationConstants.fare);
        txtSeat = findViewById(R.id.txVw_seat);
        btnSelectTomorrow = findViewById(R.id.btnSelectTomorrow);
        btnSelectToday = findViewById(R.id.btnSelectToday);
        // Today starts highlighted to match the default value of date.
        btnSelectToday.setBackground(getDrawable(R.drawable.orange_background));
        btnSelectTomorrow.setBackground(getDrawable(R.drawable.gray_background));

        // The payment card, selected-date label and prompt stay hidden until GETBUSES decides what
        // can be booked.
        cardPayment.setVisibility(View.GONE);
        txtSelectedDate.setVisibility(View.GONE);
        txtselectPaymentOption.setVisibility(View.GONE);

        // The pass button is only ever made visible here; without a usable pass it keeps its
        // layout visibility.
        if(hasPass && !passId.equalsIgnoreCase("-1")){
            mbtnPass.setVisibility(View.VISIBLE);
        }

        // Each gateway button passes its code to bookRideNew, which creates the booking on the
        // server before any money is taken.
        mbtnPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePaypal);
            }
        });

        mbtnPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePaytm);
            }
        });

        mbtnPayu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookRideNew(paymentTypePayUmny);
            }
        });

        // Switching to tomorrow uses the date the server sent, swaps the orange highlight and
        // shows tomorrow's seat text; later bookings, pass bookings included, read the new value
        // of date.
        btnSelectTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = tomorrowDate;
                // Parser.convertTimeToAmPm formats the stored pickup time for display only; the
                // raw value is still what gets compared and sent.
                txtSelectedDate.setText("Selected date -   " + date.toString() + ",  " + Parser.convertTimeToAmPm(busSchedule));
                btnSelectToday.setBackground(getDrawable(R.drawable.gray_background));
                btnSelectTomorrow.setBackground(getDrawable(R.drawable.orange_background));
                txtSeat.setText(seatTomorrow);
            }
        });

        // Mirrors the tomorrow button: restores today's date, highlight and seat text.
        btnSelectToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = currentDate;
                txtSelectedDate.setText("Selected date -   " + date.toString() + ",  " + Parser.convertTimeToAmPm(busSchedule));
                btnSelectToday.setBackground(getDrawable(R.drawable.orange_background));
                btnSelectTomorrow.setBackground(getDrawable(R.drawable.gray_background));
                txtSeat.setText(seatToday);
            }
        });

        // Books with the user's pass, with no gateway step. The server's status must equal
        // "success" here, unlike the "1" that the other booking and payment calls check. Without
        // network the tap does nothing.
        mbtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilityMethods.getInsatance().isNetworkAvailable(QuickPaymentActivity.this)){
                    showProgressDialog();
                    volleyMethods.getNewBookingViaPass(QuickPaymentActivity.this, "shuttle-book-pass-new",getBookByPassObj(), volleyRequest, new WebResponseListner() {
                        @Override
                        public void onResponseReceived(String errorMessage, String response, String tag) {
                            AppLog.info("error", "" + errorMessage);
                            AppLog.info("tag", tag);
                            AppLog.info("response", "" + response);
                            // Dismissed before parsing, so the dialog closes whatever the response
                            // holds.
                            progressDialog.dismiss();
                            if (errorMessage == null) {
                                // The tag check makes sure this response belongs to the pass
                                // booking request.
                                if (tag.equalsIgnoreCase("shuttle-book-pass-new")) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // On success the user goes to NewRideActivity and this
                                        // screen is finished, so back does not return to payment;
                                        // any other status shows the server's msg text.
                                        if (object.getString("status").equalsIgnoreCase("success")) {
                                            Intent intent = new Intent(QuickPaymentActivity.this, NewRideActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this,object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                        }

                                    } catch (JSONException e) {
                                        // Malformed JSON is only logged; the dialog is already
                                        // closed and the screen stays as it was.
                                        e.printStackTrace();
                                    }
                                }

                            }else{
                                Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this,errorMessage, getResources().getString(R.string.type_error_warning));
                            }
                        }
                    });
                }
            }
        });

        // Starts the bus lookup whose response shapes the whole screen.
        getAllBuses();
    }

    /**
     * Asks for buses on route_id from pickup_stop, sending currentDate. The reply goes to
     * apiSuccess under GETBUSES and may list entries for today and tomorrow. Without network an
     * alert is shown and no progress dialog opens.
     */
    private void getAllBuses() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            showProgressDialog();
            FindRouteBusRequestModel model = new FindRouteBusRequestModel();
            model.setRoute_id(route_id);
            model.setStop_id(pickup_stop);
            model.setDate(currentDate);
            DispatchPostResponse.disptatchRequest(this, com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes.GETBUSES, model, this);
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection.", "Warning");
        }
    }


    /**
     * Creates a booking for the chosen date, stops, schedule and bus, then starts the gateway
     * chosen by paymentType. Code 0 only shows a toast, and a code that is none of the three sends
     * an empty payment name. Without network the call does nothing.
     */
    public void bookRideNew(final int paymentType) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            String payment = "";
            if (paymentType == 0) {
                Toast.makeText(QuickPaymentActivity.this, "Please select payment type", Toast.LENGTH_LONG).show();
            } else {
                showProgressDialog();


                // Maps the gateway code to the payment name the server expects: "paypal", "paytm"
                // or "payu".
                if (paymentType == paymentTypePaypal) {
                    payment = "paypal";
                }else if(paymentType == paymentTypePaytm){
                    payment = "paytm";
                }else if(paymentType == paymentTypePayUmny){
                    payment = "payu";
                }


                // The booking uses the current value of date, so the Today/Tomorrow choice must be
                // made before a payment button is pressed.
                volleyMethods.getNewBookingCreate(this, date, pickup_stop, drop_stop, bus_shedule_id, bus_id, "true", payment, "shuttle-book-new", volleyRequest, new WebResponseListner() {
                    @Override
                    public void onResponseReceived(String errorMessage, String response, String tag) {
                        progressDialog.dismiss();
                        AppLog.info("error", "" + errorMessage);
                        AppLog.info("tag", tag);
                        AppLog.info("response", "" + response);
                        progressDialog.dismiss();
                        if (errorMessage == null) {
                            if (tag.equalsIgnoreCase("shuttle-book-new")) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Status "1" means the booking was created; the parsed
                                    // BookOrderModel carries the txnid and gateway data that the
                                    // next step needs.
                                    if (object.getString("status").equalsIgnoreCase("1")) {
                                        BookOrderModel bookOrderModel = new Parser().getBookOrderModel(response);
                                        // If the order can't be parsed, no gateway starts; the
                                        // dialog is already dismissed, so the user stays on this
                                        // screen.
                                        if(paymentType == paymentTypePaypal && bookOrderModel != null){
                                            startPayPalPayment(bookOrderModel);
                                        }else if(paymentType == paymentTypePaytm && bookOrderModel != null){
                                            startPaytmTransaction(bookOrderModel);
                                        }else if(paymentType == paymentTypePayUmny && bookOrderModel != null){
                                            // PayU needs only the transaction id, because
                                            // startPayUPayment builds the rest of its request on
                                            // the device.
                                            startPayUPayment(bookOrderModel.getTxnid());
                                        }

                                    } else {
                                        // Any other status shows the server's msg as a warning
                                        // alert.
                                        Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this,object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }else{
                            Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this,errorMessage, getResources().getString(R.string.type_error_warning));
                        }
                    }
                });
            }
        }
    }


    /**
     * Opens a new dialog on each call and stores it in progressDialog. It can't be cancelled by
     * the user, so every response path has to dismiss it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(QuickPaymentActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();

    }


//    returning api responses
    @Override
    public void apiSuccess(Object object, com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes type) {
        switch (type) {
            case BOOK_RIDE:

                BookOrderModel bookOrderModel = ((BookOrderModel) object);
                // A booking without a transaction id can't be paid, so it ends in an alert and no
                // gateway starts.
                if (bookOrderModel == null || bookOrderModel.getTxnid() == null) {

                    Utility.getInstatnce().showAlertDialog(this,"Something went wrong.", "Warning...");
                } else {
                    // Stored in ApplicationConstants so that code outside this activity can reach
                    // the current order.
                    ApplicationConstants.bookOrderModel = bookOrderModel;

                    if (currentPaymentType == paymentTypePaypal) {
                        startPayPalPayment(bookOrderModel);
                    }

                    else if (currentPaymentType == paymentTypePaytm)
                         startPaytmPayment(bookOrderModel);

                    else
                        startPayUPayment(bookOrderModel.getTxnid());

                }

                break;
            case BOOKVIAPASS:
                // Closes the dialog opened through UtilityMethods, not the one held in
                // progressDialog.
                UtilityMethods.getInsatance().dismissProgressDialog();
                if (((BookByPassResponseModel) object).getStatus().equalsIgnoreCase("success")) {
                    Intent i = new Intent(this, NewRideActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            // Success opens NewRideActivity. CLEAR_TASK together with NEW_TASK makes it the root
            // of a new task, so back can't return to payment screens.
            case PAYMENT:

                if (((PaymentModel) object).getStatus().equalsIgnoreCase("success")) {
                    Intent intent = new Intent(this, NewRideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                else {
                    // A non-success status is reported as a cancellation while mCancelled is 0,
                    // and as a generic error otherwise.
                    if(mCancelled == 0) {
                        Toast.makeText(this, "Payment Cancelled.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(this, "Something went wrong ", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Decides what can be booked. For example, with busSchedule "08:00:00" and entries
            // {Today, 08:00:00} and {Tomorrow, 08:00:00, date D}, all three flags become true and
            // both seat texts are set. If it is already 09:00, today is dropped and date becomes
            // D.
            case GETBUSES:
                FindRouteBusResponseModel responseModel = ((FindRouteBusResponseModel) object);
                List<FindRouteBusResponseModel.Data> responseData = responseModel.getData();
                String message = responseModel.getMsg();


                // The label is always shown; it carries either the chosen date or the reason
                // nothing can be booked.
                txtSelectedDate.setVisibility(View.VISIBLE);

                // No data but a server message: the message is shown in red and every booking
                // control is hidden.
                if (responseData == null && message != null) {
                    txtSelectedDate.setText(message);
                    txtSelectedDate.setTextColor(Color.RED);
                    cardPayment.setVisibility(View.GONE);
                    btnSelectTomorrow.setVisibility(View.GONE);
                    btnSelectToday.setVisibility(View.GONE);
                    layoutDate.setVisibility(View.GONE);
                    layoutFare.setVisibility(View.GONE);
                    txtselectPaymentOption.setVisibility(View.GONE);

                } else if (responseData == null || responseData.size() == 0) {
                    txtSelectedDate.setText("No Bus Found For This Route !");
                    txtSelectedDate.setTextColor(Color.RED);
                    cardPayment.setVisibility(View.GONE);
                    btnSelectTomorrow.setVisibility(View.GONE);
                    layoutDate.setVisibility(View.GONE);
                    layoutFare.setVisibility(View.GONE);
                     btnSelectToday.setVisibility(View.GONE);
                    txtselectPaymentOption.setVisibility(View.GONE);

                } else if (responseData.size() > 0) {

                    for (int i = 0; i < responseData.size(); i++) {

                        // The day flags and tomorrowDate come from any entry with that tag, even
                        // one whose pickup time doesn't match, so a later entry overwrites
                        // tomorrowDate.
                        if ("Today".equalsIgnoreCase(responseData.get(i).getTag())) {
                            bookingAllowedToday = true;
                        } else if ("Tomorrow".equalsIgnoreCase(responseData.get(i).getTag())) {
                            bookingAllowedTomorrow = true;
                            tomorrowDate = responseData.get(i).getDate();
                        }

                        // Only an exact, case-insensitive string match with the Intent's pickup
                        // time allows booking and fills the seat text for that day.
                        if (busSchedule.equalsIgnoreCase(responseData.get(i).getPickup_time())) {
                            bookingAllowed = true;

                            if("Today".equalsIgnoreCase(responseData.get(i).getTag())){
                                seatToday = responseData.get(i).getCapacity() + "   ";
                            }else if("Tomorrow".equalsIgnoreCase(responseData.get(i).getTag())){
                                seatTomorrow =  responseData.get(i).getCapacity() + "   ";
                            }
                        }
                    }

                // There must be a matching bus and at least one bookable day; otherwise the final
                // else hides everything.
                if (bookingAllowed && (bookingAllowedTomorrow || bookingAllowedToday)) {

                    if (bookingAllowedToday) {
                        date = currentDate;
                        // for checking time of booking, by comparing current time and bus time
                        try {
                            //                                    if current time is greater than bus time then don't show today's bus
                            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String currentTime = dff.format(new Date());

                            Date toDayDateTime = dff.parse(currentDate + " " + busSchedule);
                            Date cTime = dff.parse(currentTime);
                            // If today's departure is already past, booking switches to tomorrow's
                            // date and today is turned off. For 08:00:00 checked at 09:15:00, the
                            // departure is before now, so date becomes tomorrowDate.
                            if (toDayDateTime.before(cTime)) {
                                date = tomorrowDate;
                                bookingAllowedToday = false;
                            }

                        } catch (Exception ex) {
                        }

                    } else if (bookingAllowedTomorrow) {
                        date = tomorrowDate;
                    }

                    // Both day buttons appear only when both days are still bookable after the
                    // time check; otherwise the buttons keep their earlier visibility.
                    if (bookingAllowedToday && bookingAllowedTomorrow) {
                        btnSelectToday.setText("Today");
                        btnSelectToday.setBackground(getDrawable(R.drawable.orange_background));
                        btnSelectTomorrow.setVisibility(View.VISIBLE);
                        btnSelectToday.setVisibility(View.VISIBLE);
                        layoutDate.setVisibility(View.VISIBLE);
                        btnSelectTomorrow.setText("Tomorrow");
                        cardPayment.setVisibility(View.VISIBLE);
                        layoutFare.setVisibility(View.VISIBLE);
                        txtselectPaymentOption.setVisibility(View.VISIBLE);
                    }

                    // With at least one day left, the payment card, prompt and fare are shown.
                    if (bookingAllowedToday || bookingAllowedTomorrow) {

                        cardPayment.setVisibility(View.VISIBLE);
                        txtselectPaymentOption.setVisibility(View.VISIBLE);
                        layoutFare.setVisibility(View.VISIBLE);

                        // Seat text follows the day that is selected: today's count while today is
                        // still allowed, tomorrow's otherwise.
                        if(bookingAllowedToday){
                            txtSeat.setText(seatToday);
                        }else{
                            txtSeat.setText(seatTomorrow);
                        }

                        txtSelectedDate.setText("Selected date -   " + date.toString() + ",  " + Parser.convertTimeToAmPm(busSchedule));
                    } else {

                        txtSelectedDate.setText("No Bus Found For This Route !");
                        txtSelectedDate.setTextColor(Color.RED);
                        cardPayment.setVisibility(View.GONE);
                        btnSelectTomorrow.setVisibility(View.GONE);
                        btnSelectToday.setVisibility(View.GONE);
                        layoutDate.setVisibility(View.GONE);
                        layoutFare.setVisibility(View.GONE);
                        txtselectPaymentOption.setVisibility(View.GONE);
                    }

                } else {
                    txtSelectedDate.setText("No Bus Found For This Route !");
                    txtSelectedDate.setTextColor(Color.RED);
                    cardPayment.setVisibility(View.GONE);
                    btnSelectTomorrow.setVisibility(View.GONE);
                    btnSelectToday.setVisibility(View.GONE);
                    layoutFare.setVisibility(View.GONE);
                    layoutDate.setVisibility(View.GONE);
                    txtselectPaymentOption.setVisibility(View.GONE);
                }
            }

                // The progress dialog is dismissed here only for GETBUSES; the other cases deal
                // with their own dialogs.
                progressDialog.dismiss();

                break;
        }
    }

    /**
     * Keeps the order id for the result handler, finds the approval link in the order's PayPal
     * output and opens it in PaypalWebActivity with request code 100. With no link an alert is
     * shown; a JSONException is only logged.
     */
    private void startPayPalPayment(BookOrderModel bookOrderModel) {
        txn_id = bookOrderModel.getTxnid();
        String url = null;

        try {
            progressDialog.dismiss();
            url = getUrlFromJSONArray(new JSONObject(bookOrderModel.getPaypaloutput()));
            if (url != null) {
                Intent intent = new Intent(this, PaypalWebActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 100);
            } else {
                Utility.getInstatnce().showAlertDialog(this, "Failed to initialize Paypal payment, please try again.", getResources().getString(R.string.type_error_warning));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every object in the "links" array and takes its "href" when any of its values reads
     * exactly "REDIRECT". If several match, the last one wins, and null comes back if none do. For
     * [{"href":"x","method":"REDIRECT"}] the result is "x". It throws if "links" is missing or if
     * a matching object has no href.
     */
    public static String getUrlFromJSONArray(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("links");
        String href = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // Values are compared through toString, so a nested object or number never equals
                // "REDIRECT".
                String value = object.get(key).toString();
                if (value.equals("REDIRECT")) {
                    href = object.get("href").toString();
                }
            }
        }
        return href;
    }

    /**
     * Starts a Paytm payment for the booked order, using the booking's txnid as ORDER_ID and its
     * checksum. Each callback below reports the outcome once through storeRidePaymentNew, guarded
     * by isSendPaytmentTran.
     */
    private void startPaytmTransaction(BookOrderModel bookOrderModel) {
        txn_id = bookOrderModel.getTxnid();
        // Uses Paytm's production environment.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+bookOrderModel.getTxnid());
        paramMap.put("CHANNEL_ID", "WAP");
        // The checksum comes from the server in the booking response; the app does not compute it.
        paramMap.put("CHECKSUMHASH", bookOrderModel.getChecksum());
        paramMap.put("CUST_ID",  Prefrences.getInstance().getUSER_ID(this));
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", bookOrderModel.getTxnid());
        // The amount is the displayed fare, the same value shown in txtFare.
        paramMap.put("TXN_AMOUNT", ApplicationConstants.fare);
        paramMap.put("WEBSITE", "APPPROD");
        Log.i("paytm paramMap", ": " +paramMap);
        // Reset before starting, so the first callback of this transaction is posted even when an
        // earlier one was.
        isSendPaytmentTran = false;
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                if(!isSendPaytmentTran) {
                    isSendPaytmentTran = true;
                    storeRidePaymentNew(getPaytmResponseAsJson(inResponse));
                }
            }

            // No record is posted when the network is unavailable, so the flag stays false for a
            // later callback.
            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.d("LOG", "onErrorLoadingWebPage " + inErrorMessage);
                Log.d("LOG", "Payment Transaction onErrorLoadingWebPage " + inErrorMessage);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "inErrorMessage" + inErrorMessage);
                Log.d("LOG", "Payment Transaction someUIErrorOccurred " + inErrorMessage);
            }

            // Back press during payment is recorded as Failed with that reason. The guard flag is
            // set first, so when txn_id is empty nothing is posted and later callbacks are still
            // blocked.
            @Override
            public void onBackPressedCancelTransaction() {
                if(!isSendPaytmentTran) {
                    isSendPaytmentTran = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (txn_id != null && !txn_id.isEmpty()) {

                            jsonObject.put("via", "Paytm");
                            jsonObject.put("txnid", txn_id);
                            jsonObject.put("mihpayid", "No ID for Paytm");
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(QuickPaymentActivity.this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(QuickPaymentActivity.this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(QuickPaymentActivity.this));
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

            // Cancellation builds the same Failed record as back press, with "onTransactionCancel"
            // as the reason.
            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);

                if(!isSendPaytmentTran) {
                    isSendPaytmentTran = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (txn_id != null && !txn_id.isEmpty()) {

                            jsonObject.put("via", "Paytm");
                            jsonObject.put("txnid", txn_id);
                            jsonObject.put("mihpayid", "No ID for Paytm");
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(QuickPaymentActivity.this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(QuickPaymentActivity.this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(QuickPaymentActivity.this));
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
     * Builds the pass booking body from the trip, the chosen date and the pass id. A JSONException
     * is only logged, and the object returned is then partly filled.
     */
    private JSONObject getBookByPassObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            jsonObject.put("pickup_id", pickup_stop);
            jsonObject.put("drop_id", drop_stop);
            jsonObject.put("bus_shedule_id", bus_shedule_id);
            jsonObject.put("bus_id", bus_id);
            jsonObject.put("is_updated", "true");
            jsonObject.put("passid", passId);
            jsonObject.put("user_id", Prefrences.getInstance().getUSER_ID(QuickPaymentActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Converts the Paytm response bundle into the payment record format. A null bundle gives an
     * empty object. TXNID is preferred and ORDERID used when it is absent. STATUS TXN_SUCCESS maps
     * to success/captured, and any other status to Failed/userCancelled.
     */
    private JSONObject getPaytmResponseAsJson(Bundle inResponse) {
        JSONObject jsonObject = new JSONObject();
        if (inResponse != null) {
            try {
                jsonObject.put("via", "Paytm");
                if(inResponse.getString("TXNID") != null)
                {
                    jsonObject.put("txnid", inResponse.getString("TXNID"));
                }
                else{
                    jsonObject.put("txnid", inResponse.getString("ORDERID"));
                }
                jsonObject.put("mihpayid", "No ID for Paytm");
                jsonObject.put("firstname", Prefrences.getInstance().getNAME(QuickPaymentActivity.this));
                jsonObject.put("email", Prefrences.getInstance().getEmail(QuickPaymentActivity.this));
                jsonObject.put("phone", Prefrences.getInstance().getPHONE(QuickPaymentActivity.this));
                jsonObject.put("amount", ApplicationConstants.fare);
                jsonObject.put("orderid", inResponse.getString("ORDERID"));
                if(inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")){
                    jsonObject.put("status", "success");
                    jsonObject.put("unmappedstatus", "captured");
                }else{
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
     * Shows a UtilityMethods dialog and starts the checksum request; the payment continues only
     * when that response arrives.
     */
    private void startPaytmPayment(BookOrderModel bookOrderModel) {
        UtilityMethods.getInsatance().showProgressDialog(this,"","Please Wait...");
        generatePaytmCheckSum(bookOrderModel);
    }

    /**
     * Sends user id, fare and the booking txnid as GENERATE_CHECKSUM, with this activity as the
     * receiver. Nothing is sent without network.
     */
    private void generatePaytmCheckSum(BookOrderModel bookOrderModel) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            txn_id = bookOrderModel.getTxnid();
            PaytmCheckSumRequestModel paytmCheckSumRequestModel  = new PaytmCheckSumRequestModel();
            paytmCheckSumRequestModel.setUserid(Prefrences.getInstance().getUSER_ID(this));
            paytmCheckSumRequestModel.setAmount(ApplicationConstants.fare);
            paytmCheckSumRequestModel.setOrderid(bookOrderModel.getTxnid());
            UtilityMethods.getInsatance().showProgressDialog(this,"","Please Wait");
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.GENERATE_CHECKSUM,paytmCheckSumRequestModel,this);
        }
    }

    @Override
    public void apiError(ErrorDto e) {
        progressDialog.dismiss();
        UtilityMethods.getInsatance().showToast(this,e.toString());
    }

    @Override
    public void error(String message) {
        progressDialog.dismiss();
        UtilityMethods.getInsatance().showToast(this,message);
    }


    //    payuMoney method for payment
    private void startPayUPayment(String txnid) {
        txn_id = txnid;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key","YOUR_PAYU_MERCHANT_KEY");
        params.put("txnid",txnid);
        params.put("amount", ApplicationConstants.fare);
        params.put("productinfo", "product_info");
        params.put("firstname",  Prefrences.getInstance().getNAME(this));
        params.put("email", Prefrences.getInstance().getEmail(this));
        params.put("phone", Prefrences.getInstance().getPHONE(this));
        params.put("surl", "https://www.payumoney.com/mobileapp/payumoney/success.php");
        params.put("furl", "https://www.payumoney.com/mobileapp/payumoney/failure.php");
        params.put("udf1","");
        params.put("udf2", "");
        params.put("udf3", "");
        params.put("udf4", "");
        params.put("udf5", "");
        // The hash is computed over the map as it stands, so all hashed fields, the empty udf1 to
        // udf5 included, must be added first; service_provider is added after and is not part of
        // the hashed map.
        params.put("hash", Utils.generateHash(params,"YOUR_PAYU_SALT"));
        params.put("service_provider", "payu_paisa");

        Intent intent = new Intent(this, MyPaymentActivity.class);
        intent.putExtra("environment",1);
        intent.putExtra("params",params);
        startActivityForResult(intent, 1);
    }


    /**
     * Request code 1 is PayU and 100 is PayPal. Each branch builds one payment record with via,
     * txnid, mihpayid, user details, amount, status, unmappedstatus and orderid, then sends it to
     * storeRidePaymentNew.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        if (requestCode == 1) {
            // For PayU, RESULT_OK with data is recorded as captured, with mihpayid taken from the
            // "result" extra; RESULT_OK without data is recorded as a failed transaction.
            if (resultCode == RESULT_OK) {
                if(data != null) {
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
                }else {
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
            }else{
                // Any other PayU result code counts as a user cancel and sets mCancelled to 0
                // before the Failed record is posted.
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
        if(requestCode == 100){
            if (resultCode == RESULT_OK){
                if(data != null){
                    // PayPal reports success through the "result" extra; txnid then takes PayPal's
                    // paymentId, mihpayid the PayerID, and orderid keeps the booking's txn_id.
                    if("success".equalsIgnoreCase(data.getStringExtra("result"))) {
                        JSONObject object =new JSONObject();
                        try{
                            object.put("via", "paypal");
                            object.put("txnid", data.getStringExtra("paymentId"));
                            object.put("mihpayid", data.getStringExtra("PayerID"));
                            object.put("firstname", Prefrences.getInstance().getNAME(this));
                            object.put("email", Prefrences.getInstance().getEmail(this));
                            object.put("phone", Prefrences.getInstance().getPHONE(this));
                            object.put("amount", ApplicationConstants.fare);
                            object.put("status", "success");
                            object.put("unmappedstatus", "captured");
                            object.put("orderid", txn_id);

                            storeRidePaymentNew(object);

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else{
                        // Any other PayPal result value is recorded as Failed with paymentFailed.
                        JSONObject object= new JSONObject();
                        try {
                            object.put("via", "paypal");
                            object.put("txnid", txn_id);
                            object.put("mihpayid", "No Id for failed paypal");
                            object.put("firstname", Prefrences.getInstance().getNAME(this));
                            object.put("email", Prefrences.getInstance().getEmail(this));
                            object.put("phone", Prefrences.getInstance().getPHONE(this));
                            object.put("amount", ApplicationConstants.fare);
                            object.put("status", "Failed");
                            object.put("unmappedstatus", "paymentFailed");
                            object.put("orderid", txn_id);

                            storeRidePaymentNew(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }else{
                JSONObject object= new JSONObject();
                try {
                    object.put("via", "paypal");
                    object.put("txnid", txn_id);
                    object.put("mihpayid", "No Id for failed paypal");
                    object.put("firstname", Prefrences.getInstance().getNAME(this));
                    object.put("email", Prefrences.getInstance().getEmail(this));
                    object.put("phone", Prefrences.getInstance().getPHONE(this));
                    object.put("amount", ApplicationConstants.fare);
                    object.put("status", "Failed");
                    object.put("unmappedstatus", "userCancelled");
                    object.put("orderid", txn_id);

                    storeRidePaymentNew(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }



   //    for all Payment notifing
    public void storeRidePaymentNew(JSONObject jsonObject) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            showProgressDialog();
            volleyMethods.storeRidePaymentNew(this, "payment-store-new", jsonObject, volleyRequest, new WebResponseListner() {
                @Override
                public void onResponseReceived(String errorMessage, String response, String tag) {
                    AppLog.info("error", "" + errorMessage);
                    AppLog.info("tag", tag);
                    AppLog.info("response", "" + response);
                    // Dismissed before parsing, so the dialog closes whatever the response holds.
                    progressDialog.dismiss();
                    if (errorMessage == null) {
                        if (tag.equalsIgnoreCase("payment-store-new")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(QuickPaymentActivity.this, NewRideActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this, object.getString("msg"), getResources().getString(R.string.type_error_warning));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }else{
                        Utility.getInstatnce().showAlertDialog(QuickPaymentActivity.this,errorMessage, getResources().getString(R.string.type_error_warning));
                    }
                }
            });
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection.", "Warning");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so nothing can reach this destroyed activity.
        onBookRideResponseError = null;
    }

    @Override
    public void onBookRideResponseError(String msg) {
        Utility.getInstatnce().showAlertDialog(this,msg, "Warning");
    }

}
