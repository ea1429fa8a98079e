/*
 * Loads and lists the routes available between a source and a destination passed in by the
 * starting Intent. onCreate copies the four coordinate strings and the stored user id into one
 * request model, then getMyAllRoutes sends it as a MYALLROUTES request through
 * DispatchPostResponse, with this activity as the PostDispatchs callback. apiSuccess shows either
 * the route list or the tvTitle empty-state text; apiError and error only log.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.MyAllRoutesAdapter;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

import java.util.List;

public class MyAllRoutesActivity extends AppCompatActivity implements PostDispatchs {

    private RecyclerView rlList;
    private TextView tvTitle;
    /**
     * Filled once in onCreate from Intent extras and preferences; getMyAllRoutes sends it
     * unchanged.
     */
    private MyAllRoutesRequestModel mMyRoutesRequestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_routes);

        rlList = findViewById(R.id.rlRoutes);
        TextView texttool = findViewById(R.id.texttool);
        texttool.setText("Select your Route");
        ImageButton backbtn = findViewById(R.id.backbtn);
        tvTitle = findViewById(R.id.tvTitle);


        Intent intent = getIntent();
        mMyRoutesRequestBody = new MyAllRoutesRequestModel();

        // Extras are read as strings; a missing extra yields null, which is set on the model
        // as-is.
        String sourceLat = intent.getStringExtra("sourceLat");
        String sourceLng = intent.getStringExtra("sourceLng");
        String destinationLat = intent.getStringExtra("destinationLat");
        String destinationLng = intent.getStringExtra("destinationLng");

        mMyRoutesRequestBody.setSrclatitude(sourceLat);
        mMyRoutesRequestBody.setSrclongitude(sourceLng);
        mMyRoutesRequestBody.setDeslatitude(destinationLat);
        mMyRoutesRequestBody.setDeslongitude(destinationLng);
        // The user id comes from saved preferences, not from the Intent.
        mMyRoutesRequestBody.setUser_id(Prefrences.getInstance().getUSER_ID(this));

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAllRoutesActivity.this.onBackPressed();
            }
        });
        getMyAllRoutes();
    }


    private void getMyAllRoutes(){

        // Without a connection no request is sent and only a warning dialog appears, so the list
        // and title keep their layout defaults.
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {
            UtilityMethods.getInsatance().showProgressDialog(this, "", "Please Wait");
            // The result comes back later through one of the three PostDispatchs callbacks below;
            // MYALLROUTES identifies the kind of request.
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.MYALLROUTES, mMyRoutesRequestBody, getBaseContext());
        } else {
            Utility.getInstatnce().showAlertDialog(this, "No internet connection.", "Warning..");
        }
    }

    @Override
    public void apiSuccess(Object successResponce, ResponseTypes responceType) {

        // The cast relies on the dispatcher returning a MyAllRoutesResponseModel for this request;
        // responceType is not checked.
        MyAllRoutesResponseModel responseModel = (MyAllRoutesResponseModel) successResponce;
        List<MyAllRoutesResponseModel.Data> dataList = responseModel.getData();

        // Exactly one of the list and tvTitle ends up visible: a non-empty list shows routes, an
        // empty one (size 0) shows the title text instead.
        if (dataList.size()>0) {
            rlList.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            setRouteAdapter(dataList);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            rlList.setVisibility(View.GONE);
        }

    }

    private void setRouteAdapter(List<MyAllRoutesResponseModel.Data> dataList){

        // A new adapter is built on each successful response, replacing any earlier one rather
        // than updating it.
        MyAllRoutesAdapter adapter = new MyAllRoutesAdapter(MyAllRoutesActivity.this, dataList);
        rlList.setAdapter(adapter);
        // setHasFixedSize(false) lets the RecyclerView resize when its item count changes.
        rlList.setHasFixedSize(false);
        rlList.setItemAnimator(new DefaultItemAnimator());
        rlList.setLayoutManager(new LinearLayoutManager(MyAllRoutesActivity.this));
    }

    @Override
    public void apiError(ErrorDto errorResponse) {

        // Failures are only logged under this tag; nothing changes on screen.
        Log.d("New Routes Api Error", errorResponse.toString());

    }

    @Override
    public void error(String error) {

        // A plain error message is likewise only logged, under a separate tag.
        Log.d("New Routes Error", error);

    }
}
