/*
 * Fetches the user's cancelled rides once, when the screen is created, and lists them with
 * CanceledRideAdapter. getCancelRide shows a blocking progress dialog and sends a MYCANCELLEDRIDE
 * request carrying the stored user id; apiSuccess, apiError and error each dismiss that dialog.
 * The activity is also the OnCanceRideRebookClick listener handed to the adapter, so rebook taps
 * come back to onCancelRideRebook.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.CanceledRideAdapter;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnCanceRideRebookClick;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CanceledRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

import java.util.List;

public class MyCanceledRide extends AppCompatActivity implements PostDispatchs,OnCanceRideRebookClick {

    private RecyclerView reVwMycancelRide;
    private TextView txtVw_no_ride;
    /**
     * Created by showProgressDialog just before the request; the error callbacks dismiss it only
     * if it was created.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_my_canceled_ride);

        reVwMycancelRide= findViewById(R.id.reVwMycancelRide);
        txtVw_no_ride=findViewById(R.id.txtVw_no_ride);

        // Hidden until a response reports no cancelled rides.
        txtVw_no_ride.setVisibility(View.GONE);

        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCanceledRide.this.finish();
            }
        });
        // Called only from onCreate; onResume does not refetch, so the list reflects the state
        // when the screen opened.
        getCancelRide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getCancelRide(){

        if (UtilityMethods.getInsatance().isNetworkAvailable(this)) {

            String userID = Prefrences.getInstance().getUSER_ID(this);

            showProgressDialog();
            // The request body here is just the user id string; this activity is passed both as
            // the callback and as the context.
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.MYCANCELLEDRIDE, userID, this);
        }

    }

    public void showProgressDialog(){

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so it stays up until one of the three callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
    }

    @Override
    public void apiSuccess(Object successResponce, ResponseTypes responceType) {

        // Dismissed before any checks, so the dialog goes away even for a null or empty response.
        progressDialog.dismiss();

        CanceledRoutesResponseModel  responseModel= (CanceledRoutesResponseModel)successResponce;

        if (responseModel!=null){

            List<CanceledRoutesResponseModel.Data> dataList= responseModel.getData();

            // A null or empty list shows the no-ride text and a long Toast; a null response model
            // changes nothing on screen.
            if (dataList!=null && dataList.size()>0){

                setAdapter(dataList);
            }else{
                txtVw_no_ride.setVisibility(View.VISIBLE);
                Toast.makeText(this,"You do not have any cancelled ride.",Toast.LENGTH_LONG).show();
            }
        }

    }

    private void setAdapter(List<CanceledRoutesResponseModel.Data> dataList){

        reVwMycancelRide.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize(true) declares that the RecyclerView's size does not depend on adapter
        // contents.
        reVwMycancelRide.setHasFixedSize(true);
        // The adapter receives the stored user id and this activity as its rebook listener.
        CanceledRideAdapter canceledRideAdapter=new CanceledRideAdapter(this,dataList,Prefrences.getInstance().getUSER_ID(this),this);
        reVwMycancelRide.setAdapter(canceledRideAdapter);

    }

    @Override
    public void apiError(ErrorDto errorResponse) {

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void error(String error) {

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onCancelRideRebook(CanceledRoutesResponseModel.Data obData) {

    }
}
