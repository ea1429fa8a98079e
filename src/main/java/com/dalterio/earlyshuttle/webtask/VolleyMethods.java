/*
 * Builds JSON request bodies for the app's server calls and hands each one to
 * VolleyRequest.getResponseFromJson, together with a URL made by appending the endpoint path to
 * ApplicationConstants.BASE_URL. The class keeps no state: each method takes the context,
 * VolleyRequest and WebResponseListner from its caller, and no method returns a value, so results
 * can only travel through the listener. Some methods assemble the body from string arguments, some
 * add the stored user id from Prefrences, and others forward a JSONObject built by the caller.
 * Methods with a try block catch any exception locally, while the others let it reach the caller.
 */
package com.dalterio.earlyshuttle.webtask;

import android.content.Context;
import android.widget.Toast;

import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

import org.json.JSONObject;

/**
 * Has no fields, so one instance can be reused for any number of calls without anything carrying
 * over between them.
 */
public class VolleyMethods {
    public VolleyMethods() {
    }
    /**
     * The body holds only the mobile number; requestOTP builds an identical body, so the two
     * differ only in the apiUrl the caller passes.
     */
    public void getDriverLogin(final Context context, final String apiUrl, String mobile, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        // Plain concatenation with no separator handling, so the slash between base and endpoint
        // must already be at the end of BASE_URL or at the start of apiUrl.
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("mobile",mobile);
            // The bare endpoint path is passed again beside the full url, so the request handler
            // receives both.
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            // Reached by a JSONException from put or any exception from getResponseFromJson; the
            // message is read and dropped, and the method returns normally without calling the
            // listener from here.
            e.getMessage();
        }
    }
    /**
     * Key styles are mixed: driverMobile and busNo are camel case, while route_id uses an
     * underscore.
     */
    public void getDriverBusConfimation(final Context context, final String apiUrl, String driverMobile, String busNo,
                                        String route_id, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("driverMobile",driverMobile);
            params.put("busNo",busNo);
            params.put("route_id",route_id);
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    public void requestOTP(final Context context, final String apiUrl, String mobile, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("mobile",mobile);
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Mobile and password go out together in one body; neither value is checked or changed before
     * being put.
     */
    public void updatePassword(final Context context, final String apiUrl, String mobile, String password, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("mobile",mobile);
            params.put("password",password);
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * This body uses the key userid with no underscore, unlike the user_id used elsewhere, and
     * amount is a String, so "100" is sent as the JSON string "100", not as a number.
     */
    public void generateCheckSum(final Context context, final String apiUrl, String userId, String amount,
                                VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("userid",userId);
            params.put("amount",amount);
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    public void getAllRoute(final Context context, final String apiUrl,
                                 VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {

            // Hard-codes null as params instead of an empty JSONObject, the only method here that
            // does so.
            volleyRequest.getResponseFromJson(context,url, apiUrl, null, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    public void getMyCurrentPass(final Context context, final String apiUrl,
                            VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            // The user id is read from Prefrences at call time, so the body carries whatever id is
            // stored when this method runs.
            params.put("user_id",Prefrences.getInstance().getUSER_ID(context));
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Unlike most methods here, apiUrl comes ninth, after the eight booking fields, so callers
     * must pass it after payment_type.
     */
    public void getNewBookingCreate(final Context context, String date,String pickup_id,String drop_id,String bus_shedule_id,
                                    String bus_id, String is_updated, String payment_type, final String apiUrl,
                                   VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject params=new JSONObject();
            params.put("user_id",Prefrences.getInstance().getUSER_ID(context));
            params.put("date",date);
            params.put("pickup_id",pickup_id);
            params.put("drop_id",drop_id);
            // Spelled bus_shedule_id, the same key getBusStop sends.
            params.put("bus_shedule_id",bus_shedule_id);
            params.put("bus_id",bus_id);
            params.put("is_updated",is_updated);
            params.put("payment_type",payment_type);
            // Always sends "android" as the device, whatever the arguments are.
            params.put("device","android");

            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    public void sendLocationToserver(Context context, String apiUrl, JSONObject jsonparam, VolleyRequest volleyRequest, WebResponseListner responseListner) {
        // Toast.makeText needs a thread with a Looper, normally the main thread, and jsonparam
        // must be non-null because toString is called on it before the request is made.
        Toast.makeText(context, "location : "+jsonparam.toString(), Toast.LENGTH_LONG).show();
        String url = ApplicationConstants.BASE_URL+apiUrl;
        volleyRequest.getResponseFromJson(context,url, apiUrl, jsonparam, responseListner);
    }
    /**
     * Like getUserPass, getNewBookingViaPass, getBanner and saveUserAgreement, this forwards
     * params as given with no try block, so anything getResponseFromJson throws reaches the
     * caller.
     */
    public void getTransactionId(Context context, String apiUrl, JSONObject params, VolleyRequest volleyRequest, WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);
    }

    public void getUserPass(final Context context, final String apiUrl, JSONObject params, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;

        volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

    }

    public void storePasspaymentNew(final Context context, final String apiUrl, JSONObject params, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            // put changes the caller's own JSONObject, overwriting any user_id already in it and
            // leaving the key there afterwards; a null params throws a NullPointerException, which
            // the catch below absorbs.
            params.put("user_id", Prefrences.getInstance().getUSER_ID(context));
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Sends route_id, busNo and bus_shedule_id in one body; the JSON keys differ from the Java
     * parameter names.
     */
    public void getBusStop(Context context, String apiUrl, String routeId, String busNo, String busScheduleId, VolleyRequest volleyRequest, WebResponseListner responseListner){
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("route_id",routeId);
            jsonObject.put("busNo",busNo);
            jsonObject.put("bus_shedule_id",busScheduleId);

            volleyRequest.getResponseFromJson(context,url, apiUrl, jsonObject, responseListner);
        }
        catch (Exception e){
            e.getMessage();
        }

    }

    public void storeRidePaymentNew(final Context context, final String apiUrl, JSONObject params, VolleyRequest volleyRequest, final WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        try {
            // As in storePasspaymentNew, the caller's object is modified in place before it is
            // sent.
            params.put("user_id", Prefrences.getInstance().getUSER_ID(context));
            volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);

        }
        catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Takes a complete url and skips the BASE_URL prefix, so the caller chooses the host; apiUrl
     * is forwarded only as the endpoint path.
     */
    public void getAllStopage(Context context, String url, String apiUrl, JSONObject jsonparam, VolleyRequest volleyRequest, WebResponseListner responseListner) {
        volleyRequest.getResponseFromJson(context, url, apiUrl, jsonparam, responseListner);
    }
    public void getNewBookingViaPass(Context context, String apiUrl, JSONObject params, VolleyRequest volleyRequest,
                                     WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);
    }
    public void getBanner(Context context, String apiUrl, JSONObject params, VolleyRequest volleyRequest,
                                     WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);
    }
    public void saveUserAgreement(Context context, String apiUrl, JSONObject params, VolleyRequest volleyRequest,
                                     WebResponseListner responseListner) {
        String url = ApplicationConstants.BASE_URL+apiUrl;
        volleyRequest.getResponseFromJson(context,url, apiUrl, params, responseListner);
    }
}
