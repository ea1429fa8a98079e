/*
 * Shows every route as one text row. onCreate checks the network, shows the shared progress dialog
 * and requests the route list with this activity as the listener. onResponseReceived closes the
 * dialog, checks the status, parses the routes and fills the ListView.
 */
package com.dalterio.earlyshuttle.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.RoutesModel;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists every route with its id, name and fares, from the "getAllRoutes" request.
 */
public class GetAllRoutesActivity extends AppCompatActivity implements WebResponseListner {

    /**
     * Filled once in onResponseReceived and empty until then.
     */
    private ListView lvRoutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_routes);
        lvRoutes = findViewById(R.id.lvRoutes);
        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When offline, no request is made: only an alert is shown and the list stays empty.
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            UtilityMethods.getInsatance().showProgressDialog(this, "", "Loading. Please wait...");
            // The tag "getAllRoutes" comes back as the tag argument of onResponseReceived, where
            // it labels the log line.
            new VolleyMethods().getAllRoute(this, "getAllRoutes", VolleyRequest.getvolleyRequest(), this);
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection", "Warning");
        }
    }

    @Override
    public void onResponseReceived(String error, String response, String tag) {
        // The dialog is dismissed first, so it closes on every path, whether the call succeeded or
        // not.
        UtilityMethods.getInsatance().dismissProgressDialog();
        AppLog.info(tag, "" + response);
        // A non-null transport error means the response is not parsed at all.
        if (error != null) {
            Utility.getInstatnce().showAlertDialog(this, error, getResources().getString(R.string.type_error_warning));
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // The status is compared as the string "1"; any other value shows the server's msg,
            // and a missing status throws JSONException.
            if (object.getString("status").equals("1")) {
                ArrayList<String> rows = new ArrayList<>();
                for (RoutesModel route : new Parser().getRouteList(object)) {
                    // A route with id 3, name Central and fares 40, 200 and 700 gives "Route 3 -
                    // Central", then a second line "Fare: 40 Rs   Weekly: 200 Rs   Monthly: 700
                    // Rs".
                    rows.add("Route " + route.getRouteId() + " - " + route.getRoute_name() + "\nFare: " + route.getFare()
                            + " Rs   Weekly: " + route.getWfare() + " Rs   Monthly: " + route.getMfare() + " Rs");
                }
                lvRoutes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            } else {
                // optString gives an empty message when msg is absent, rather than throwing.
                Utility.getInstatnce().showAlertDialog(this, object.optString("msg"), getResources().getString(R.string.type_error_warning));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed: the list stays empty and no alert appears.
            e.printStackTrace();
        }
    }
}
