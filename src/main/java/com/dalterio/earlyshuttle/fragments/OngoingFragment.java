/*
 * Lists the user's current rides and lets the user cancel each one. onCreateView stores the user
 * id from the arguments and calls getCurrentRides, which shows a progress dialog and posts
 * CURRENTROUTES. apiSuccess fills the list through OngoingAdapter and passes this fragment as the
 * cancel listener. A cancel tap calls onCancelRide, which asks for confirmation, and cancelRide
 * then builds the request from that ride and posts CANCEL_RIDE. Each cancel reply that reaches
 * apiSuccess shows the server message as a toast and calls getCurrentRides again, whatever the
 * message says.
 */
package com.dalterio.earlyshuttle.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.OngoingAdapter;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnCanceRideClick;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CancelRideRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.AppLog;

import java.util.List;

/**
 * Ongoing tab of NewRideActivity: the user's current rides from CURRENTROUTES. A ride's cancel
 * asks first, then sends CANCEL_RIDE and loads the list again.
 */
public class OngoingFragment extends Fragment implements PostDispatchs, OnCanceRideClick {

    private RecyclerView reVwOngoing;
    private TextView txtVw_no_ride;
    /**
     * Read once in onCreateView and reused for the list request, the cancel request and the
     * adapter.
     */
    private String user_id;

    public static OngoingFragment newInstance(String user_id) {
        OngoingFragment fragment = new OngoingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ongoing, container, false);
        reVwOngoing = v.findViewById(R.id.reVwOngoing);
        txtVw_no_ride = v.findViewById(R.id.txtVw_no_ongoing);
        txtVw_no_ride.setVisibility(View.GONE);
        reVwOngoing.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fragment built without newInstance has no arguments, and every later request then
        // carries a null user id.
        user_id = getArguments() != null ? getArguments().getString("user_id") : null;
        getCurrentRides();
        return v;
    }

    private void getCurrentRides() {
        // Unlike the history tab, a missing network here shows an alert instead of skipping
        // silently.
        if (UtilityMethods.getInsatance().isNetworkAvailable(getActivity())) {
            CurrentRoutesRequestModel requestModel = new CurrentRoutesRequestModel();
            requestModel.setUser_id(user_id);
            UtilityMethods.getInsatance().showProgressDialog(getActivity(), "", "Loading. Please wait...");
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.CURRENTROUTES, requestModel, getActivity());
        } else {
            Utility.getInstatnce().showAlertDialog(getActivity(), "No internet connection", "Warning");
        }
    }

    @Override
    public void onCancelRide(final CurrentRoutesResponseModel.Data data) {
        // Nothing is sent unless the user picks Yes; No only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Cancel Ride")
                .setMessage("Do you want to cancel this ride?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRide(data);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Unlike getCurrentRides, this method makes no network check, so a missing connection ends in
     * error through the request's failure path.
     */
    private void cancelRide(CurrentRoutesResponseModel.Data data) {
        CancelRideRequestModel requestModel = new CancelRideRequestModel();
        requestModel.setUser_id(user_id);
        // Both id fields of the model get the same user id.
        requestModel.setUserid(user_id);
        // The ride's id goes out as the order id, and the date, time and schedule come from the
        // same listed ride, so the cancel names the booking the user tapped.
        requestModel.setOrderid(data.getId());
        // The token is read from Prefrences at send time, where LoginFragment stored it.
        requestModel.setToken(Prefrences.getInstance().getToken(getActivity()));
        requestModel.setDate(data.getPickup_date());
        requestModel.setPickup_time(data.getPickup_time());
        requestModel.setBus_shedule_id(data.getBus_shedule_id());
        AppLog.info("OngoingFragment", requestModel.toString());
        UtilityMethods.getInsatance().showProgressDialog(getActivity(), "", "Please Wait");
        DispatchPostResponse.disptatchRequest(this, ResponseTypes.CANCEL_RIDE, requestModel, getActivity());
    }

    @Override
    public void apiSuccess(Object result, ResponseTypes responseTypes) {
        if (getActivity() == null)
            return;
        // CURRENTROUTES and CANCEL_RIDE both reply with CurrentRoutesResponseModel, so one cast
        // serves both branches.
        CurrentRoutesResponseModel responseModel = (CurrentRoutesResponseModel) result;
        if (responseTypes == ResponseTypes.CURRENTROUTES) {
            List<CurrentRoutesResponseModel.Data> dataList = responseModel != null ? responseModel.getData() : null;
            // A null reply, missing data and an empty list all show the no-ride text. Each reload
            // sets a new adapter in place of the old one.
            if (dataList != null && dataList.size() > 0) {
                txtVw_no_ride.setVisibility(View.GONE);
                reVwOngoing.setVisibility(View.VISIBLE);
                reVwOngoing.setAdapter(new OngoingAdapter(getActivity(), dataList, user_id, this));
            } else {
                reVwOngoing.setVisibility(View.GONE);
                txtVw_no_ride.setVisibility(View.VISIBLE);
            }
        } else if (responseTypes == ResponseTypes.CANCEL_RIDE) {
            // The toast is skipped when the reply or its message is null, but the reload still
            // runs.
            if (responseModel != null && responseModel.getMsg() != null)
                UtilityMethods.getInsatance().showToast(getActivity(), responseModel.getMsg());
            // The reload shows the progress dialog again or, without a network, an alert.
            getCurrentRides();
        }
    }

    @Override
    public void apiError(ErrorDto errorDto) {
        // A server error is only logged, and the user sees no message.
        if (errorDto != null)
            AppLog.info("OngoingFragment", errorDto.toString());
    }

    @Override
    public void error(String error) {
        // Both the list request and the cancel request report a failure with no reply here,
        // because they share this callback.
        Utility.getInstatnce().showAlertDialog(getActivity(), error, "Warning");
    }
}
