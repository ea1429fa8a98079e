/*
 * Lets a rider choose a pass type for a selected route or its reverse, books the pass order on the
 * server, starts one of three payment gateways, and reports the payment outcome back to the
 * server. Route data comes in through the launching intent or onActivityResult and fills the price
 * labels and fare fields. Booking runs validateData, then showPaymentOptionDialog, then bookRide,
 * whose "create-pass-new" reply in onResponseReceived starts PayPal, Paytm or PayU. Gateway
 * results come back through onActivityResult or the Paytm callbacks, go to sendPaymentResponseNew,
 * and the "store-pass-payment-new" reply opens MyCurrentPassActivity. ApplicationConstants.fare,
 * txn_id, amnt, currentPaymentType and progressDialog carry state between these steps, so fare
 * must be set before any gateway starts.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalterio.earlyshuttle.model.NewRouteForPassModel;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaymentModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaytmCheckSumResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the listener for both network callback
 * styles it uses: WebResponseListner for the Volley requests and PostDispatchs for typed API
 * results.
 */
public class PassUpDownSelectionActivity extends AppCompatActivity implements View.OnClickListener, WebResponseListner, PostDispatchs {

    private String TAG = AppLog.getClassName();
    private TextView mBtnUp = null, mBtnBookPass = null,mTvUpRoute = null, mTvDownRoute = null, mTvChangeRoute = null;
    private TextView mTvWeekly = null, mTvSpecialTxt = null, mTvWeeklyOneWay = null, mTvMonthly = null, mTvMonthlyOneWay = null, mTvSpecial = null, mTvSpecialMsg = null;
    /**
     * Request code for the route-picking screen; onActivityResult matches it to reload route and
     * fare data.
     */
    private final int CODE_UP = 101, CODE_DOWN = 102;
    NewRouteForPassModel newRouteForPassmodel = null;
    NewRouteForPassModel newRevereseRouteForPassmodel = null;
    private CheckBox mChbxWeekly = null, mChbxWeeklyOneWay = null, mChbxMonthly = null, mChbxMonthlyOneWay = null, mChbxSpecial = null;
    /**
     * Holds one of the three paymentType values below, set in bookRide and read in
     * onResponseReceived to pick which gateway starts once the order is created.
     */
    private int currentPaymentType = 0;
    private final int paymentTypePaypal = 100, paymentTypePaytm = 101, paymentTypePayUmny = 102;
    private LinearLayout llDetails, ll_center_first_time;
    private ProgressDialog progressDialog;
    /**
     * Total sent as "amount" in the create-pass request and copied onto the returned
     * BookOrderModel; it is recomputed in bookRide on every booking.
     */
    int amnt = 0;
    /**
     * Multipliers applied to the per-ride fare strings, e.g. a weekly fare of "50" gives 50 * 10 =
     * 500 for a weekly pass and 50 * 5 = 250 for a weekly one-way pass.
     */
    private final int COUNT_PASS_COUNT_WEEK = 10, COUNT_PASS_COUNT_WEEK_ONE_WAY = 5, COUNT_PASS_COUNT_MONTH = 30, COUNT_PASS_COUNT_MONTH_ONE_WAY = 15;
    /**
     * Totals filled in when route data loads; validateData copies the one matching the checked box
     * into ApplicationConstants.fare.
     */
    int weekAmt = 0, monthAmt = 0, weekAmtOneWay = 0, monthAmtOneWay = 0, specialAmt = 0;
    private ImageView imgVwSwap = null;
    /**
     * isRouteSwap decides which model swaptheRoute shows next, while bookRide reads the image tag
     * instead, so both must be changed together.
     */
    boolean isRouteSwap = false;
    /**
     * Values stored as the swap image's tag; bookRide compares against CONST_SWIPE to decide
     * whether to book the reversed route.
     */
    private String CONST_SWIPE = "swiped", CONST_NOT_SWIPE = "not swiped";
    private VolleyMethods volleyMethods;
    private VolleyRequest volleyRequest;
    /**
     * Set when a gateway is started and reused as "txnid" and "orderid" in every payment report
     * that does not get its own id from the gateway.
     */
    private String txn_id;

    /**
     * Binds views, wires click handlers, makes the five pass checkboxes mutually exclusive, then
     * loads the route passed in the launching intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pick_drop_pass);
        mBtnUp = findViewById(R.id.btn_bus_up);
        llDetails = findViewById(R.id.ll_pass_details);
        mTvUpRoute = findViewById(R.id.tvSource);
        mTvChangeRoute = findViewById(R.id.tvChangeRoute);
        mTvDownRoute = findViewById(R.id.tvDestination);
        mBtnBookPass = findViewById(R.id.btn_book_pass);
        mTvMonthly = findViewById(R.id.tv_monthly_price);
        mTvWeekly = findViewById(R.id.tv_weekly_price);
        mTvSpecial = findViewById(R.id.tv_special_price);
        mTvSpecialMsg = findViewById(R.id.tv_special_msg);
        mTvSpecialTxt = findViewById(R.id.tv_special_text);
        mTvWeeklyOneWay = findViewById(R.id.tv_weekly_one_way_price);
        mTvMonthlyOneWay = findViewById(R.id.tv_monthly_one_side_price);
        mTvWeekly = findViewById(R.id.tv_weekly_price);
        mChbxWeekly = findViewById(R.id.chbx_weekly);
        mChbxMonthly = findViewById(R.id.chbx_monthly);
        mChbxWeeklyOneWay = findViewById(R.id.chbx_weekly_one_way);
        mChbxMonthlyOneWay = findViewById(R.id.chbx_monthly_one_side);
        mChbxSpecial = findViewById(R.id.chbx_special);
        // Created once here and reused for both server calls, create-pass-new and
        // store-pass-payment-new.
        volleyMethods = new VolleyMethods();
        volleyRequest = VolleyRequest.getvolleyRequest();
        imgVwSwap = findViewById(R.id.imgVw_swap_route);
        imgVwSwap.setOnClickListener(this);
        // Pass details stay hidden until route data has been loaded and the prices filled in.
        llDetails.setVisibility(View.GONE);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnUp.setOnClickListener(this);
        mTvChangeRoute.setOnClickListener(this);
        mBtnBookPass.setOnClickListener(this);
        // Each checkbox listener clears all boxes and re-checks its own one, so at most one pass
        // type is ever selected. CompoundButton does not call a listener again for nested
        // setChecked calls on the same box while it is still notifying, so the clear and re-check
        // do not recurse; unchecking other boxes does fire their listeners, but those do nothing
        // because their box is now unchecked.
        mChbxWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChbxWeekly.isChecked()) {
                    deselectAll();
                    mChbxWeekly.setChecked(true);
                }

            }
        });
        mChbxMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChbxMonthly.isChecked()) {
                    deselectAll();
                    mChbxMonthly.setChecked(true);
                }
            }
        });
        mChbxMonthlyOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChbxMonthlyOneWay.isChecked()) {
                    deselectAll();
                    mChbxMonthlyOneWay.setChecked(true);
                }
            }
        });

        mChbxWeeklyOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChbxWeeklyOneWay.isChecked()) {
                    deselectAll();
                    mChbxWeeklyOneWay.setChecked(true);
                }
            }
        });
        mChbxSpecial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChbxSpecial.isChecked()) {
                    deselectAll();
                    mChbxSpecial.setChecked(true);
                }

            }
        });
        // Route data is expected in the launching intent under "result";
        // populateDataForSelectedRoutes reads it and fills the screen.
        populateDataForSelectedRoutes(getIntent());
    }

    /**
     * Unchecks every pass box; called only from the checkbox listeners just before they re-check
     * their own box.
     */
    private void deselectAll() {
        mChbxWeekly.setChecked(false);
        mChbxMonthly.setChecked(false);
        mChbxMonthlyOneWay.setChecked(false);
        mChbxWeeklyOneWay.setChecked(false);
        mChbxSpecial.setChecked(false);
    }

    /**
     * Both the pick-route button and the change-route text open PassActivity and close this
     * screen; booking and route swapping stay on this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bus_up:
                Intent intent = new Intent(this, PassActivity.class);
                startActivityForResult(intent, CODE_UP);
                finish();
                break;
            case R.id.tvChangeRoute:
                Intent intent1 = new Intent(this, PassActivity.class);
                startActivityForResult(intent1, CODE_UP);
                finish();
                break;
            case R.id.btn_book_pass:
                validateData();
                break;
            case R.id.imgVw_swap_route:
                swaptheRoute();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the displayed route between the forward model and the reversed model built in
     * populateDataForSelectedRoutes, and records the choice in the image tag. Both models must
     * already be set, which happens once route data has loaded.
     */
    private void swaptheRoute() {
        if (!isRouteSwap) {
            imgVwSwap.setTag(CONST_SWIPE);
            isRouteSwap = true;
            mTvUpRoute.setText("Route: " + newRevereseRouteForPassmodel.getUroute_id() + " - " + newRevereseRouteForPassmodel.getUroute_name());
            mTvDownRoute.setText("Route: " + newRevereseRouteForPassmodel.getDroute_id() + " - " + newRevereseRouteForPassmodel.getDroute_name());
        } else {
            isRouteSwap = false;
            imgVwSwap.setTag(CONST_NOT_SWIPE);
            mTvUpRoute.setText("Route: " + newRouteForPassmodel.getUroute_id() + " - " + newRouteForPassmodel.getUroute_name());
            mTvDownRoute.setText("Route: " + newRouteForPassmodel.getDroute_id() + " - " + newRouteForPassmodel.getDroute_name());
        }
    }

    /**
     * Checks that both route labels have text and that a pass type is checked, then stores that
     * type's total in ApplicationConstants.fare as a string before offering payment options. Route
     * labels always start with "Route: " once loaded, so the empty checks only catch a screen
     * without route data.
     */
    private void validateData() {
        if (mTvUpRoute.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Select Route", Toast.LENGTH_LONG).show();
        } else if (mTvDownRoute.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Select Returning Route", Toast.LENGTH_LONG).show();
        } else if (!mChbxWeekly.isChecked() && !mChbxMonthly.isChecked() && !mChbxWeeklyOneWay.isChecked() && !mChbxMonthlyOneWay.isChecked()
                && !mChbxSpecial.isChecked()) {
            Toast.makeText(this, "Please Pass Category First", Toast.LENGTH_LONG).show();
        } else {
            AppLog.info(TAG, "------do transaction");
            // The checkbox listeners allow only one checked box, so at most one branch applies;
            // e.g. a monthly fare of "40" stores "1200".
            if (mChbxWeekly.isChecked()) {
                ApplicationConstants.fare = weekAmt + "";
            } else if (mChbxMonthly.isChecked()) {
                ApplicationConstants.fare = monthAmt + "";
            } else if (mChbxWeeklyOneWay.isChecked()) {
                ApplicationConstants.fare = weekAmtOneWay + "";
            } else if (mChbxMonthlyOneWay.isChecked()) {
                ApplicationConstants.fare = monthAmtOneWay + "";
            } else if (mChbxSpecial.isChecked()) {
                ApplicationConstants.fare = specialAmt + "";
            }
            // Fare must be set before this call, because every gateway and payment report later
            // reads ApplicationConstants.fare as the amount.
            showPaymentOptionDialog();
        }
    }

    /**
     * Builds a dialog with one button per gateway; each button passes its ResponseTypes value to
     * bookRide and closes the dialog.
     */
    private void showPaymentOptionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PassUpDownSelectionActivity.this);
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_show_payment_option, null);
        Button imgVw_paypal = view.findViewById(R.id.imgVw_paypal);
        Button imgVw_paytm = view.findViewById(R.id.imgVw_paytm);
        Button imgVw_pay_u = view.findViewById(R.id.imgVw_pay_u);
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Select Payment Option");
        // The dialog is created before the listeners are attached so each listener can dismiss
        // that same instance.
        final AlertDialog dialog = alertDialog.create();

        imgVw_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookRide(ResponseTypes.PAYPAL);
                dialog.dismiss();
            }
        });
        imgVw_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookRide(ResponseTypes.PAYTM);
                dialog.dismiss();
            }
        });
        imgVw_pay_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookRide(ResponseTypes.PAYUMONEY);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates the pass order on the server for the chosen gateway. Without a network connection
     * the method returns and nothing is sent or shown.
     */
    public void bookRide(ResponseTypes responseType) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(PassUpDownSelectionActivity.this)) {
            // Maps the gateway choice to currentPaymentType, which onResponseReceived reads once
            // the server answers.
            if (responseType == ResponseTypes.PAYPAL)
                currentPaymentType = paymentTypePaypal;
            else if (responseType == ResponseTypes.PAYTM)
                currentPaymentType = paymentTypePaytm;
            else if (responseType == ResponseTypes.PAYUMONEY)
                currentPaymentType = paymentTypePayUmny;
            // Recomputes the total from the forward model's fare strings with the same multipliers
            // used for display. Integer.parseInt throws NumberFormatException if a fare is not a
            // plain integer.
            String passType = "";
            if (mChbxMonthly.isChecked()) {
                passType = "Monthly";
                amnt = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH;
            } else if (mChbxWeekly.isChecked()) {
                passType = "Weekly";
                amnt = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK;
            } else if (mChbxWeeklyOneWay.isChecked()) {
                passType = "Weekly One Side";
                amnt = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK_ONE_WAY;
            } else if (mChbxMonthlyOneWay.isChecked()) {
                passType = "Monthly One Side";
                amnt = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH_ONE_WAY;
            } else if (mChbxSpecial.isChecked()) {
                passType = "Special";
                // Special passes multiply the per-ride fare by the ride count, e.g. "60" * "8"
                // gives 480.
                amnt = Integer.parseInt(newRouteForPassmodel.getSfare()) * Integer.parseInt(newRouteForPassmodel.getSrides());
            }
            // Shown before the request so onResponseReceived has a dialog to dismiss when the
            // reply arrives.
            showProgressDialog();
            JSONObject jsonObj = new JSONObject();
            try {
                NewRouteForPassModel routeForPassModel = newRouteForPassmodel;
                // The image tag, not isRouteSwap, decides the direction; "swiped" books the
                // reversed model, so its up-route id is the forward model's down-route id.
                if (imgVwSwap.getTag().toString().equalsIgnoreCase(CONST_SWIPE)) {
                    routeForPassModel = newRevereseRouteForPassmodel;
                }
                jsonObj.put("user_id", Prefrences.getInstance().getUSER_ID(PassUpDownSelectionActivity.this));
                jsonObj.put("pass_type", passType);
                jsonObj.put("uroute_id", routeForPassModel.getUroute_id());
                // Only round-trip passes (Monthly, Weekly) send a return route; one-way and
                // Special passes send "0".
                if ((passType.equalsIgnoreCase("Monthly") || passType.equalsIgnoreCase("Weekly")))
                    jsonObj.put("droute_id", routeForPassModel.getDroute_id());
                else
                    jsonObj.put("droute_id", "0");
                // Any type other than PayPal or Paytm is sent as "payu".
                if (currentPaymentType == paymentTypePaypal)
                    jsonObj.put("payment_type", "paypal");
                else if (currentPaymentType == paymentTypePaytm)
                    jsonObj.put("payment_type", "paytm");
                else
                    jsonObj.put("payment_type", "payu");
                jsonObj.put("device", "android");
                jsonObj.put("amount", amnt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply comes back to onResponseReceived with the tag "create-pass-new", which
            // starts the chosen gateway.
            volleyMethods.getTransactionId(PassUpDownSelectionActivity.this, "create-pass-new", jsonObj, volleyRequest, PassUpDownSelectionActivity.this);
        }
    }

    /**
     * Creates a new non-cancelable dialog each time and keeps only the latest in the field, so
     * each request must be paired with one dismiss in onResponseReceived.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Loading. Please wait..."); // set message
        progressDialog.show(); // show progress dialog
    }

    /**
     * Loads the route model from the intent's "result" extra, builds its reversed twin, resets the
     * swap state to forward, fills the price labels and stores the totals. A null intent leaves
     * the screen unchanged with details hidden.
     */
    private void populateDataForSelectedRoutes(Intent data) {
        if (data != null) {
            newRouteForPassmodel = (NewRouteForPassModel) data.getSerializableExtra("result");
            mBtnUp.setVisibility(View.GONE);
            isRouteSwap = false;
            imgVwSwap.setTag(CONST_NOT_SWIPE);
            // Ids and names are read before the reversed model is built because they are crossed
            // over: forward up becomes reverse down and the other way round.
            String uroute_id = newRouteForPassmodel.getUroute_id(), droute_id = newRouteForPassmodel.getDroute_id();
            String uroute_name = newRouteForPassmodel.getUroute_name(), droute_name = newRouteForPassmodel.getDroute_name();
            newRevereseRouteForPassmodel = new NewRouteForPassModel();
            newRevereseRouteForPassmodel.setUroute_id(droute_id);
            newRevereseRouteForPassmodel.setDroute_id(uroute_id);
            newRevereseRouteForPassmodel.setUroute_name(droute_name);
            newRevereseRouteForPassmodel.setDroute_name(uroute_name);
            // Fare fields are copied unchanged, so prices are the same in both directions.
            newRevereseRouteForPassmodel.setFare(newRouteForPassmodel.getFare());
            newRevereseRouteForPassmodel.setWfare(newRouteForPassmodel.getWfare());
            newRevereseRouteForPassmodel.setMfare(newRouteForPassmodel.getMfare());
            newRevereseRouteForPassmodel.setSfare(newRouteForPassmodel.getSfare());
            newRevereseRouteForPassmodel.setSrides(newRouteForPassmodel.getSrides());
            newRevereseRouteForPassmodel.setSvalidity(newRouteForPassmodel.getSvalidity());
            // Labels follow the format "Route: <id> - <name>", which is also why validateData's
            // empty-text checks pass once data is loaded.
            mTvUpRoute.setText("Route: " + uroute_id + " - " + newRouteForPassmodel.getUroute_name());
            mTvDownRoute.setText("Route: " + droute_id + " - " + newRouteForPassmodel.getDroute_name());
            // Display prices, e.g. weekly fare "50" and monthly fare "40" show "500 Rs", "1200
            // Rs", "250 Rs" and "600 Rs".
            mTvWeekly.setText((Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK) + " Rs");
            mTvMonthly.setText((Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH) + " Rs");
            mTvWeeklyOneWay.setText((Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK_ONE_WAY) + " Rs");
            mTvMonthlyOneWay.setText((Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH_ONE_WAY) + " Rs");
            mTvSpecial.setText((Integer.parseInt(newRouteForPassmodel.getSfare()) * Integer.parseInt(newRouteForPassmodel.getSrides())) + " Rs");
            mTvSpecialTxt.setText("Special Pass " + newRouteForPassmodel.getSrides() + " rides\n (Valid for " + newRouteForPassmodel.getSvalidity() + " calendar days)");
            mTvSpecialMsg.setText(newRouteForPassmodel.getSmsg());
            // The same products are stored as ints so validateData can copy the selected one into
            // ApplicationConstants.fare.
            weekAmt = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK;
            monthAmt = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH;
            weekAmtOneWay = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK_ONE_WAY;
            monthAmtOneWay = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH_ONE_WAY;
            specialAmt = Integer.parseInt(newRouteForPassmodel.getSfare()) * Integer.parseInt(newRouteForPassmodel.getSrides());
            // Details become visible only after every label and total has been set.
            llDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles three request codes: CODE_UP reloads route data the same way as
     * populateDataForSelectedRoutes, 1 is the PayU screen and 100 is the PayPal web screen. Each
     * payment branch builds a report carrying the user's name, email, phone and
     * ApplicationConstants.fare, then sends it with sendPaymentResponseNew.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_UP) {
            if (resultCode == RESULT_OK) {
                // getSerializableExtra is called on data directly, so a RESULT_OK reply must carry
                // an intent with a "result" extra.
                newRouteForPassmodel = (NewRouteForPassModel) data.getSerializableExtra("result");
                mBtnUp.setVisibility(View.GONE);
                isRouteSwap = false;
                imgVwSwap.setTag(CONST_NOT_SWIPE);
                String uroute_id = newRouteForPassmodel.getUroute_id(), droute_id = newRouteForPassmodel.getDroute_id();
                String uroute_name = newRouteForPassmodel.getUroute_name(), droute_name = newRouteForPassmodel.getDroute_name();
                newRevereseRouteForPassmodel = new NewRouteForPassModel();
                newRevereseRouteForPassmodel.setUroute_id(droute_id);
                newRevereseRouteForPassmodel.setDroute_id(uroute_id);
                newRevereseRouteForPassmodel.setUroute_name(droute_name);
                newRevereseRouteForPassmodel.setDroute_name(uroute_name);
                newRevereseRouteForPassmodel.setFare(newRouteForPassmodel.getFare());
                newRevereseRouteForPassmodel.setWfare(newRouteForPassmodel.getWfare());
                newRevereseRouteForPassmodel.setMfare(newRouteForPassmodel.getMfare());
                newRevereseRouteForPassmodel.setSfare(newRouteForPassmodel.getSfare());
                newRevereseRouteForPassmodel.setSrides(newRouteForPassmodel.getSrides());
                newRevereseRouteForPassmodel.setSvalidity(newRouteForPassmodel.getSvalidity());
                mTvUpRoute.setText("Route: " + uroute_id + " - " + newRouteForPassmodel.getUroute_name());
                mTvDownRoute.setText("Route: " + droute_id + " - " + newRouteForPassmodel.getDroute_name());
                mTvWeekly.setText((Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK) + " Rs");
                mTvMonthly.setText((Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH) + " Rs");
                mTvWeeklyOneWay.setText((Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK_ONE_WAY) + " Rs");
                mTvMonthlyOneWay.setText((Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH_ONE_WAY) + " Rs");
                mTvSpecial.setText((Integer.parseInt(newRouteForPassmodel.getSfare()) * Integer.parseInt(newRouteForPassmodel.getSrides())) + " Rs");
                mTvSpecialTxt.setText("Special Pass " + newRouteForPassmodel.getSrides() + " rides\n (Valid for " + newRouteForPassmodel.getSvalidity() + " calendar days)");
                mTvSpecialMsg.setText(newRouteForPassmodel.getSmsg());
                weekAmt = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK;
                monthAmt = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH;
                weekAmtOneWay = Integer.parseInt(newRouteForPassmodel.getWfare()) * COUNT_PASS_COUNT_WEEK_ONE_WAY;
                monthAmtOneWay = Integer.parseInt(newRouteForPassmodel.getMfare()) * COUNT_PASS_COUNT_MONTH_ONE_WAY;
                specialAmt = Integer.parseInt(newRouteForPassmodel.getSfare()) * Integer.parseInt(newRouteForPassmodel.getSrides());
                llDetails.setVisibility(View.VISIBLE);
            }
        }
        // PayU payment result
        if (requestCode == 1) {
            // PayU: OK with data reports success using the "result" extra as mihpayid; OK without
            // data reports a failed payment; any other result code reports a user cancellation.
            // All three use txn_id from startPayUPayment.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("via", "PayU");
                        jsonObject.put("txnid", txn_id);
                        jsonObject.put("mihpayid", data.getStringExtra("result"));
                        jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                        jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                        jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                        jsonObject.put("amount", ApplicationConstants.fare);
                        jsonObject.put("status", "success");
                        jsonObject.put("unmappedstatus", "captured");
                        jsonObject.put("orderid", txn_id);
                        sendPaymentResponseNew(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("via", "PayU");
                        jsonObject.put("txnid", txn_id);
                        jsonObject.put("mihpayid", "No Id for failed Payu");
                        jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                        jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                        jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                        jsonObject.put("amount", ApplicationConstants.fare);
                        jsonObject.put("status", "Failed");
                        jsonObject.put("unmappedstatus", "Payment Failed");
                        jsonObject.put("orderid", txn_id);
                        sendPaymentResponseNew(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("via", "PayU");
                    jsonObject.put("txnid", txn_id);
                    jsonObject.put("mihpayid", "No Id for failed Payu");
                    jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                    jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                    jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                    jsonObject.put("amount", ApplicationConstants.fare);
                    jsonObject.put("status", "Failed");
                    jsonObject.put("unmappedstatus", "userCancelled");
                    jsonObject.put("orderid", txn_id);
                    sendPaymentResponseNew(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // PayPal payment result
        if (requestCode == 100) {
            // PayPal: OK with a "success" result reports success, OK with another result reports a
            // failure, and any other result code reports a cancellation. An OK result with no
            // intent sends no report.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if ("success".equalsIgnoreCase(data.getStringExtra("result"))) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("via", "paypal");
                            // On success, PayPal's own paymentId and PayerID extras fill txnid and
                            // mihpayid, while orderid still carries the server's txn_id.
                            jsonObject.put("txnid", data.getStringExtra("paymentId"));
                            jsonObject.put("mihpayid", data.getStringExtra("PayerID"));
                            jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                            jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                            jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                            jsonObject.put("amount", ApplicationConstants.fare);
                            jsonObject.put("status", "success");
                            jsonObject.put("unmappedstatus", "captured");
                            jsonObject.put("orderid", txn_id);
                            sendPaymentResponseNew(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The failure report falls back to txn_id for txnid because PayPal
                        // returned no usable payment id.
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("via", "paypal");
                            jsonObject1.put("txnid", txn_id);
                            jsonObject1.put("mihpayid", "No Id for failed paypal");
                            jsonObject1.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                            jsonObject1.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                            jsonObject1.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                            jsonObject1.put("amount", ApplicationConstants.fare);
                            jsonObject1.put("status", "Failed");
                            jsonObject1.put("unmappedstatus", "paymentFailed");
                            jsonObject1.put("orderid", txn_id);
                            sendPaymentResponseNew(jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Cancelled or failed return from the PayPal screen is reported as "userCancelled"
                // against txn_id.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("via", "paypal");
                    jsonObject.put("txnid", txn_id);
                    jsonObject.put("mihpayid", "No Id for failed paypal");
                    jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                    jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                    jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                    jsonObject.put("amount", ApplicationConstants.fare);
                    jsonObject.put("status", "Failed");
                    jsonObject.put("unmappedstatus", "userCancelled");
                    jsonObject.put("orderid", txn_id);
                    sendPaymentResponseNew(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles replies to both Volley requests by their tag: "create-pass-new" starts the gateway
     * and "store-pass-payment-new" finishes the flow. A non-null errorResponse shows it in an
     * alert. Replies with any other tag only dismiss the dialog.
     */
    @Override
    public void onResponseReceived(String errorResponse, String response, String tag) {
        AppLog.info("error", "" + errorResponse);
        AppLog.info("tag", tag);
        AppLog.info("response", "" + response);
        // Dismisses the dialog opened by showProgressDialog before the request; the field must not
        // be null here.
        progressDialog.dismiss();
        if (errorResponse == null) {
            if (tag.equalsIgnoreCase("create-pass-new")) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Status "1" means the order was created; any other status shows the server's
                    // "msg" text as an alert.
                    if (jObj.getString("status").equalsIgnoreCase("1")) {
                        BookOrderModel bookOrderModel = new Parser().parseBookPassOrder(jObj);
                        // The order model gets the locally computed total and is stored in
                        // ApplicationConstants.bookOrderModel for use by other screens.
                        bookOrderModel.setAmount(amnt);
                        ApplicationConstants.bookOrderModel = bookOrderModel;
                        // Starts the gateway matching currentPaymentType: PayPal uses the order's
                        // paypal output, Paytm the server checksum and txnid, PayU only the txnid.
                        if (currentPaymentType == paymentTypePaypal && bookOrderModel != null)
                            PassUpDownSelectionActivity.this.startPayPalPayment(bookOrderModel);
                        else if (currentPaymentType == paymentTypePaytm && bookOrderModel != null) {
                            PassUpDownSelectionActivity.this.startPaytmTransaction(bookOrderModel.getChecksum(), bookOrderModel.getTxnid());
                        } else if (currentPaymentType == paymentTypePayUmny && bookOrderModel != null) {
                            PassUpDownSelectionActivity.this.startPayUPayment(bookOrderModel.getTxnid());
                        }
                    } else
                        Utility.getInstatnce().showAlertDialog(PassUpDownSelectionActivity.this, jObj.getString("msg"), getResources().getString(R.string.type_error_warning));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equalsIgnoreCase("store-pass-payment-new")) {
                // Status "1" means the payment report was stored, so this screen closes and the
                // current-pass screen opens.
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getString("status").equalsIgnoreCase("1")) {
                        AppLog.info(TAG, "pass stored sucessfully");
                        startActivity(new Intent(PassUpDownSelectionActivity.this, MyCurrentPassActivity.class));
                        finish();
                    } else
                        Utility.getInstatnce().showAlertDialog(PassUpDownSelectionActivity.this, jObj.getString("msg"), getResources().getString(R.string.type_error_warning));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else
            Utility.getInstatnce().showAlertDialog(PassUpDownSelectionActivity.this, errorResponse, getResources().getString(R.string.type_error_warning));
    }


    /**
     * Saves the order's txnid, parses its PayPal output JSON and opens PaypalWebActivity at the
     * redirect link with request code 100, whose result is handled in onActivityResult. A JSON
     * parse failure is only printed.
     */
    private void startPayPalPayment(BookOrderModel bookOrderModel) {
        this.txn_id = bookOrderModel.getTxnid();
        try {
            progressDialog.dismiss();
            JSONObject jObj = new JSONObject(bookOrderModel.getPaypaloutput());
            // Returns null when no link is marked "REDIRECT", which leads to the alert below
            // instead of opening the web screen.
            String url = getUrlFromJSONArray(jObj);
            if (url != null) {
                Intent intent2 = new Intent(this, PaypalWebActivity.class);
                intent2.putExtra("url", url);
                startActivityForResult(intent2, 100);
            } else {
                Utility.getInstatnce().showAlertDialog(PassUpDownSelectionActivity.this, "Failed to initialize paypal payment, please try again.", getResources().getString(R.string.type_error_warning));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "href" of the last entry in the "links" array that has any field whose value is
     * exactly "REDIRECT", or null if none does. E.g. links
     * [{"href":"a","method":"GET"},{"href":"b","method":"REDIRECT"}] give "b".
     */
    public static String getUrlFromJSONArray(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("links");
        String href = null;
        // Every key of every entry is checked, so a match on any field counts, and a later
        // matching entry overwrites an earlier one.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.get(key).toString();
                // The match is case-sensitive, and a matching entry without "href" makes get throw
                // JSONException to the caller.
                if (value.equals("REDIRECT")) {
                    href = object.get("href").toString();
                }
            }
        }
        return href;
    }

    /**
     * Builds the PayU parameter map for the server's txnid and the fare string, signs it with
     * Utils.generateHash, and opens MyPaymentActivity with request code 1, whose result is handled
     * in onActivityResult.
     */
    private void startPayUPayment(String txnId) {
        this.txn_id = txnId;
        HashMap<String, String> paramsforPayu = new HashMap<>();
        paramsforPayu.put("key", "YOUR_PAYU_MERCHANT_KEY");
        paramsforPayu.put("txnid", txnId);
        // Amount is the string stored by validateData, so it matches what the payment reports
        // later send.
        paramsforPayu.put("amount", ApplicationConstants.fare);
        paramsforPayu.put("productinfo", "product_info");
        paramsforPayu.put("firstname", Prefrences.getInstance().getNAME(this));
        paramsforPayu.put("email", Prefrences.getInstance().getEmail(this));
        paramsforPayu.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
        paramsforPayu.put("surl", "https://www.payumoney.com/mobileapp/payumoney/success.php");
        paramsforPayu.put("furl", "https://www.payumoney.com/mobileapp/payumoney/failure.php");
        paramsforPayu.put("udf1", "");
        paramsforPayu.put("udf2", "");
        paramsforPayu.put("udf3", "");
        paramsforPayu.put("udf4", "");
        paramsforPayu.put("udf5", "");
        // The hash is computed over the map as it stands here, before service_provider is added,
        // so any field that must be covered by the hash has to be put before this line.
        paramsforPayu.put("hash", Utils.generateHash(paramsforPayu, "YOUR_PAYU_SALT"));
        paramsforPayu.put("service_provider", "payu_paisa");
        Intent intent1 = new Intent(PassUpDownSelectionActivity.this, MyPaymentActivity.class);
        intent1.putExtra("environment", 1);
        intent1.putExtra("params", paramsforPayu);
        // Environment 1 and the map travel as extras; MyPaymentActivity reads them and returns its
        // result to onActivityResult.
        startActivityForResult(intent1, 1);
    }

    /**
     * PostDispatchs error callback; errors delivered here are ignored.
     */
    @Override
    public void error(String error) {

    }

    /**
     * Handles typed API results: a checksum reply starts Paytm with the returned order id, and a
     * pass payment reply opens the current-pass screen when its status is "success".
     */
    @Override
    public void apiSuccess(Object response, ResponseTypes type) {
        switch (type) {
            // Status "1" with a checksum starts Paytm; a null model or any other status shows a
            // warning.
            case GENERATE_CHECKSUM:
                PaytmCheckSumResponseModel paytmCheckSumResponseModel = (PaytmCheckSumResponseModel) response;
                if ((null != paytmCheckSumResponseModel) && (paytmCheckSumResponseModel.getStatus().equalsIgnoreCase("1"))) {
                    AppLog.info(TAG, "paytmCheckSumRequestModel.getOrderid()" + paytmCheckSumResponseModel.getOrderid());
                    startPaytmTransaction(paytmCheckSumResponseModel.getChecksum(), paytmCheckSumResponseModel.getOrderid());
                } else
                    Utility.getInstatnce().showAlertDialog(this, "Something went wrong while genertaing checksumash for paytm", "Warning...");
                break;

            // This path checks for status "success", unlike the tagged replies in
            // onResponseReceived, which check for "1".
            case PAYMENT_PASS:
                PaymentModel paymentResponseModel = (PaymentModel) response;
                if ((null != paymentResponseModel) && (paymentResponseModel.getStatus().equalsIgnoreCase("success"))) {
                    AppLog.info(TAG, "paytmCheckSumRequestModel.getOrderid()" + paymentResponseModel.getStatus());
                    startActivity(new Intent(this, MyCurrentPassActivity.class));
                    finish();
                } else
                    Utility.getInstatnce().showAlertDialog(this, "Something went wrong for paytm", "Warning...");
                break;
            default:
                break;
        }
    }

    /**
     * PostDispatchs error callback; nothing is done with the error.
     */
    @Override
    public void apiError(ErrorDto errorDto) {

    }

    /**
     * Starts a Paytm production transaction for the given order id and server checksum, with
     * ApplicationConstants.fare as the amount. The callbacks turn each outcome into a payment
     * report for sendPaymentResponseNew.
     */
    private void startPaytmTransaction(String checkSumAsHash, String txnid) {
        this.txn_id = txnid;
        PaytmPGService Service;
        // getProductionService returns the live Paytm service, so each call charges real money.
        Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        // ORDER_ID and the callback query use the same txnid, and CUST_ID uses the stored user id.
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + txnid);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("CHECKSUMHASH", checkSumAsHash);
        paramMap.put("CUST_ID", Prefrences.getInstance().getUSER_ID(PassUpDownSelectionActivity.this));
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", txnid);
        paramMap.put("TXN_AMOUNT", ApplicationConstants.fare);
        paramMap.put("WEBSITE", "APPPROD");
        Log.i("paytm paramMap", ": " + paramMap);
        // The order is built from the map, so every field must be in place before this line.
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        // Transaction results arrive on these callbacks: a response bundle is converted and
        // reported, back press or cancel reports a failure, and the remaining callbacks only log
        // or do nothing.
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Log.d("LOG", "inErrorMessage"+inErrorMessage);
                    }
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction is successful "+inResponse);
                        sendPaymentResponseNew(getPaytmResponseAsJson(inResponse));
                    }

                    // No report is sent when the network is unavailable or client authentication
                    // fails.
                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,String inErrorMessage, String inFailingUrl) {
                        Log.d("LOG", "onErrorLoadingWebPage " +inErrorMessage);
                    }

                    // Reports a failed payment with "onBackPressedCancelTransaction" when the user
                    // leaves the Paytm screen, but only once a transaction id has been set.
                    @Override
                    public void onBackPressedCancelTransaction() {
                        JSONObject jsonObject=new JSONObject();
                        try {
                            if(txn_id!=null&&txn_id!="") {
                                jsonObject.put("via", "Paytm");
                                jsonObject.put("txnid", txn_id);
                                jsonObject.put("mihpayid", "No ID for Paytm");
                                jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                                jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                                jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                                jsonObject.put("amount", ApplicationConstants.fare);
                                jsonObject.put("orderid", txn_id);
                                jsonObject.put("status", "Failed");
                                jsonObject.put("unmappedstatus", "onBackPressedCancelTransaction");
                                sendPaymentResponseNew(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Same failure report as the back-press case, marked "onTransactionCancel".
                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed "+inErrorMessage);
                        JSONObject jsonObject=new JSONObject();
                        try {
                            if(txn_id!=null&&txn_id!="") {
                                jsonObject.put("via", "Paytm");
                                jsonObject.put("txnid", txn_id);
                                jsonObject.put("mihpayid", "No ID for Paytm");
                                jsonObject.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                                jsonObject.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                                jsonObject.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                                jsonObject.put("amount", ApplicationConstants.fare);
                                jsonObject.put("orderid", txn_id);
                                jsonObject.put("status", "Failed");
                                jsonObject.put("unmappedstatus", "onTransactionCancel");
                                sendPaymentResponseNew(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a payment report to the server and shows the wait dialog. The reply arrives in
     * onResponseReceived under "store-pass-payment-new". Without a network connection the report
     * is not sent and nothing is shown.
     */
    public void sendPaymentResponseNew(JSONObject jsonObj) {
        if (UtilityMethods.getInsatance().isNetworkAvailable(PassUpDownSelectionActivity.this)) {
            showProgressDialog();
            volleyMethods.storePasspaymentNew(PassUpDownSelectionActivity.this, "store-pass-payment-new", jsonObj, volleyRequest, PassUpDownSelectionActivity.this);
        }
    }

    /**
     * Converts Paytm's result bundle into the same report format used for PayU and PayPal. A null
     * bundle gives an empty JSON object.
     */
    private JSONObject getPaytmResponseAsJson(Bundle inResponse) {
        JSONObject paytmRespObj = new JSONObject();
        if (inResponse != null) {
            try {
                paytmRespObj.put("via", "Paytm");
                // Paytm's own TXNID is preferred as txnid; if it is missing, the order id stands
                // in.
                if (inResponse.getString("TXNID") != null)
                    paytmRespObj.put("txnid", inResponse.getString("TXNID"));
                else
                    paytmRespObj.put("txnid", inResponse.getString("ORDERID"));
                paytmRespObj.put("mihpayid", "No ID for Paytm");
                paytmRespObj.put("firstname", Prefrences.getInstance().getNAME(PassUpDownSelectionActivity.this));
                paytmRespObj.put("email", Prefrences.getInstance().getEmail(PassUpDownSelectionActivity.this));
                paytmRespObj.put("phone", Prefrences.getInstance().getPHONE(PassUpDownSelectionActivity.this));
                paytmRespObj.put("amount", ApplicationConstants.fare);
                paytmRespObj.put("orderid", inResponse.getString("ORDERID"));
                // Only "TXN_SUCCESS" counts as success (compared ignoring case); every other
                // status is reported as Failed with "userCancelled".
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                    paytmRespObj.put("status", "success");
                    paytmRespObj.put("unmappedstatus", "captured");
                } else {
                    paytmRespObj.put("status", "Failed");
                    paytmRespObj.put("unmappedstatus", "userCancelled");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returned even when a put failed, so the report then holds only the fields added before
        // the exception.
        return paytmRespObj;
    }

}
