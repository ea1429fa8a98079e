/*
 * Lists the route pairs a pass can be bought for. onCreate checks the network and requests
 * "getPassRoutes" with this activity as the listener. onResponseReceived gives the parsed pairs to
 * a PassAdapter, which calls onRouteScheduleSelection back through this activity when a row is
 * picked. A failed or empty reply shows the no-route text instead.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.PassAdapter;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.NewRouteForPassModel;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.OnRouteSelection;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the up/down route pairs a pass can be bought for ("getPassRoutes"). A chosen pair opens
 * PassUpDownSelectionActivity with the pair as "result", and this screen closes.
 */
public class PassActivity extends AppCompatActivity implements WebResponseListner, OnRouteSelection {

    private RecyclerView reVwPassRoutes;
    private TextView txtVw_no_route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass);
        reVwPassRoutes = findViewById(R.id.reVwPassRoutes);
        txtVw_no_route = findViewById(R.id.txtVw_no_route);
        // The no-route text stays hidden until a reply proves that there are no routes.
        txtVw_no_route.setVisibility(View.GONE);
        reVwPassRoutes.setLayoutManager(new LinearLayoutManager(this));
        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When offline, only an alert is shown; the list and the no-route text both stay empty or
        // hidden.
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            UtilityMethods.getInsatance().showProgressDialog(this, "", "Loading. Please wait...");
            new VolleyMethods().getAllRoute(this, "getPassRoutes", VolleyRequest.getvolleyRequest(), this);
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection", "Warning");
        }
    }

    @Override
    public void onResponseReceived(String error, String response, String tag) {
        // The dialog is dismissed first, so it closes on every path.
        UtilityMethods.getInsatance().dismissProgressDialog();
        AppLog.info(tag, "" + response);
        if (error != null) {
            Utility.getInstatnce().showAlertDialog(this, error, getResources().getString(R.string.type_error_warning));
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // Any status other than "1" is treated like an empty list; the server's message is not
            // shown.
            ArrayList<NewRouteForPassModel> list = object.getString("status").equals("1") ? new Parser().getPassRoute(object) : null;
            // A null list and an empty list both show the no-route text.
            if (list != null && !list.isEmpty()) {
                reVwPassRoutes.setAdapter(new PassAdapter(this, list, this));
            } else {
                txtVw_no_route.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A parse failure leaves both the list and the no-route text hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onRouteScheduleSelection(NewRouteForPassModel passModel) {
        Intent intent = new Intent(this, PassUpDownSelectionActivity.class);
        // This putExtra overload only takes Serializable or Parcelable values, so the pair model
        // must be one of them.
        intent.putExtra("result", passModel);
        startActivity(intent);
        // Closing this screen means back from the next screen skips the list.
        finish();
    }
}
