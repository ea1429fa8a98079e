/*
 * Turns server JSON responses into the app's model objects and formats dates and times for
 * display. Each list parser walks one array, "data" or "stopageData", and builds one model per
 * element in array order. Fields are copied by fixed key with getString, so a missing key throws
 * JSONException to the caller and no partial list is returned. Booking responses are mapped either
 * wholesale through Gson or field by field with two optional keys. The instance methods keep no
 * state, so one Parser can serve any number of calls, while the two static helpers catch their own
 * errors and return a fallback string.
 */
package com.dalterio.earlyshuttle.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.dalterio.earlyshuttle.model.MyPassModel;
import com.dalterio.earlyshuttle.model.NewRouteForPassModel;
import com.dalterio.earlyshuttle.model.RoutesModel;
import com.dalterio.earlyshuttle.model.StopageModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    /**
     * Builds one RoutesModel per element of "data"; an empty array gives an empty list, and an
     * element lacking any of the five keys aborts the whole parse.
     */
    public ArrayList<RoutesModel> getRouteList(JSONObject object) throws JSONException {
        ArrayList<RoutesModel> routelist = new ArrayList<>();
        JSONArray jsonArrayData = object.getJSONArray("data");
        for (int i = 0; i < jsonArrayData.length(); i++) {
            RoutesModel routesModel = new RoutesModel();
            JSONObject jsonRouteObject = jsonArrayData.getJSONObject(i);
            routesModel.setRoute_name(jsonRouteObject.getString("route_name"));
            routesModel.setRouteId(jsonRouteObject.getString("id"));
            routesModel.setFare(jsonRouteObject.getString("fare"));
            routesModel.setWfare(jsonRouteObject.getString("wfare"));
            routesModel.setMfare(jsonRouteObject.getString("mfare"));
            routelist.add(routesModel);
        }
        return routelist;
    }

    /**
     * Each element must carry all eleven keys; fares, ride counts and validity are kept as the
     * strings the server sent, with no numeric conversion.
     */
    public ArrayList<NewRouteForPassModel> getPassRoute(JSONObject response) throws JSONException {
        ArrayList<NewRouteForPassModel> list = new ArrayList<>();
        JSONArray dataArray = response.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonRouteObject = dataArray.getJSONObject(i);
            NewRouteForPassModel passModel = new NewRouteForPassModel();
            passModel.setUroute_id(jsonRouteObject.getString("uroute_id"));
            passModel.setDroute_id(jsonRouteObject.getString("droute_id"));
            passModel.setUroute_name(jsonRouteObject.getString("uroute_name"));
            passModel.setDroute_name(jsonRouteObject.getString("droute_name"));
            passModel.setFare(jsonRouteObject.getString("fare"));
            passModel.setMfare(jsonRouteObject.getString("mfare"));
            passModel.setWfare(jsonRouteObject.getString("wfare"));
            passModel.setSfare(jsonRouteObject.getString("sfare"));
            passModel.setSrides(jsonRouteObject.getString("srides"));
            passModel.setSvalidity(jsonRouteObject.getString("svalidity"));
            passModel.setSmsg(jsonRouteObject.getString("smsg"));
            list.add(passModel);
        }
        return list;
    }

    /**
     * Copies sixteen fields per pass, all as strings, so dates such as expire_on and counts such
     * as remaining are left for callers to interpret.
     */
    public ArrayList<MyPassModel> getMyPass(JSONObject respData) throws JSONException {
        ArrayList<MyPassModel> passList = new ArrayList<>();
        JSONArray resultArray = respData.getJSONArray("data");
        for (int i = 0; i < resultArray.length(); i++) {
            JSONObject object = resultArray.getJSONObject(i);
            MyPassModel myPassModel = new MyPassModel();
            myPassModel.setId(object.getString("id"));
            myPassModel.setUroute_id(object.getString("uroute_id"));
            myPassModel.setDroute_id(object.getString("droute_id"));
            myPassModel.setUser_id(object.getString("user_id"));
            myPassModel.setPass_type(object.getString("pass_type"));
            myPassModel.setPass_price(object.getString("pass_price"));
            myPassModel.setValid_days(object.getString("valid_days"));
            myPassModel.setExpire_on(object.getString("expire_on"));
            myPassModel.setRides(object.getString("rides"));
            myPassModel.setAvail(object.getString("avail"));
            myPassModel.setRemaining(object.getString("remaining"));
            myPassModel.setCreated_at(object.getString("created_at"));
            myPassModel.setUpdated_at(object.getString("updated_at"));
            myPassModel.setDeleted_at(object.getString("deleted_at"));
            myPassModel.setStatus(object.getString("status"));
            myPassModel.setRoute_name(object.getString("route_name"));
            passList.add(myPassModel);
        }
        return passList;
    }

    /**
     * Takes raw response text, isolates the "data" object and re-serializes it so Gson can map its
     * keys onto BookOrderModel fields by name; unknown keys are ignored and absent ones keep their
     * default values.
     */
    public BookOrderModel getBookOrderModel(String resp) throws JSONException {
        JSONObject object = new JSONObject(resp);
        JSONObject jsonObject = object.getJSONObject("data");
        Gson gson = new Gson();
        BookOrderModel bookOrderModel = gson.fromJson(jsonObject.toString(), BookOrderModel.class);
        return bookOrderModel;
    }

    /**
     * Unlike getBookOrderModel, this reads an already parsed response field by field: the five
     * transaction and contact keys are required, while checksum and paypaloutput are set only when
     * present, so their setters are skipped otherwise.
     */
    public BookOrderModel parseBookPassOrder(JSONObject response) throws JSONException {
        JSONObject mainObj = response.getJSONObject("data");
        BookOrderModel bookticketOrder = new BookOrderModel();
        bookticketOrder.setTxnid(mainObj.getString("txnid"));
        bookticketOrder.setProductinfo(mainObj.getString("productinfo"));
        bookticketOrder.setFirstname(mainObj.getString("firstname"));
        bookticketOrder.setEmail(mainObj.getString("email"));
        bookticketOrder.setPhone(mainObj.getString("phone"));
        if (mainObj.has("checksum"))
            bookticketOrder.setChecksum(mainObj.getString("checksum"));
        if (mainObj.has("paypaloutput"))
            bookticketOrder.setPaypaloutput(mainObj.getString("paypaloutput"));
        return bookticketOrder;
    }

    /**
     * Builds the stop list for one route from "stopageData", keeping times, coordinates and pick
     * and drop counts as strings.
     */
    public ArrayList<StopageModel> getStopageWithPsngList(JSONObject routeJsonObj) throws JSONException {
        ArrayList<StopageModel> stopList = new ArrayList<>();
        JSONArray stopageArray = routeJsonObj.getJSONArray("stopageData");
        for (int i = 0; i < stopageArray.length(); i++) {
            JSONObject stopObj = stopageArray.getJSONObject(i);
            StopageModel stopageModel = new StopageModel();
            stopageModel.setStopId(stopObj.getString("stop_id"));
            stopageModel.setStopTime(stopObj.getString("time"));
            stopageModel.setStopName(stopObj.getString("address"));
            stopageModel.setLatitude(stopObj.getString("latitude"));
            stopageModel.setLongitude(stopObj.getString("longitude"));
            stopageModel.setStopPickCount(stopObj.getString("pick_count"));
            stopageModel.setStopDropCount(stopObj.getString("drop_count"));

            // Only the first stop carries the route's polyline points
            if (i == 0) {
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                // stopsLatLong is read only inside this branch, so a route with an empty stop
                // array never needs the key, while any route with stops must have it.
                JSONArray stopsLatLongArray = routeJsonObj.getJSONArray("stopsLatLong");
                for (int j = 0; j < stopsLatLongArray.length(); j++) {
                    JSONObject latLngObj = stopsLatLongArray.getJSONObject(j);
                    // Coordinates arrive as strings; a non-numeric value throws
                    // NumberFormatException, which is not a JSONException and passes straight out
                    // of this method.
                    double latitude = Double.parseDouble(latLngObj.getString("latitude"));
                    double longitude = Double.parseDouble(latLngObj.getString("longitude"));
                    LatLng point = new LatLng(latitude, longitude);
                    points.add(point);
                }
                stopageModel.setPoints(points);
            }
            stopList.add(stopageModel);
        }
        return stopList;
    }


    /**
     * Formats an "HH:mm:ss" time for display, e.g. "18:05:00" becomes "06:05 PM"; text the pattern
     * cannot parse, such as "18:05" without seconds, is returned exactly as given.
     */
    public static String convertTimeToAmPm(String time) {
        String convertedTime = "";
        try {
            // A fixed date is prepended only so the time of day can be parsed
            String myTime = "2014-04-25 " + time;
            // The parser is lenient by default, so out-of-range fields roll over instead of
            // failing: "25:00:00" is read as one o'clock the next day and shown as "01:00 AM".
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = df.parse(myTime);
            // hh runs 1-12, so "12:30:00" gives "12:30 PM". The AM/PM text follows the default locale.
            SimpleDateFormat date12Format = new SimpleDateFormat("hh:mm a");
            convertedTime = date12Format.format(d);

        } catch (Exception ex) {
            convertedTime = time;
        }
        return convertedTime;
    }

    /**
     * Returns the day after a "yyyy-MM-dd" date in the same format, or a message when that next
     * day falls on a weekend.
     */
    public static String getNextDate(String curDate) {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dfr = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(dfr.parse(curDate));
            // Adding to DAY_OF_YEAR carries over month and year ends, so the last day of a month
            // yields the first day of the next.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            str = dfr.format(calendar.getTime());
            // The weekday test runs on the already advanced day, so a Thursday input returns
            // Friday's date while Friday and Saturday inputs return the message in place of a
            // date.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                str = "No Bus Available";
            }
        } catch (Exception e) {
            str = "";
        }

        return str;

    }
}
