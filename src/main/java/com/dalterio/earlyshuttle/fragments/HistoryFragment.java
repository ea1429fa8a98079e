/*
 * Loads the past rides of the user whose id the fragment was created with, and shows them in a
 * list or, when there are none, in a no-ride text. newInstance puts the id into the arguments, and
 * onCreateView reads it back, builds the view and posts RIDEHISTORY. The reply comes back through
 * the PostDispatchs callbacks on the main thread. apiSuccess switches between the list and the
 * text, apiError only logs, and error shows a warning dialog.
 */
package com.dalterio.earlyshuttle.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.MyRidesAdapterNew;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.models.RideHistoryRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.RideHistoryResponseModel;
import com.dalterio.earlyshuttle.utils.AppLog;

import java.util.List;

/**
 * History tab of NewRideActivity: the user's past rides from RIDEHISTORY. It shows no progress
 * dialog of its own, since the ongoing tab beside it loads at the same time.
 */
public class HistoryFragment extends Fragment implements PostDispatchs {

    private RecyclerView reVwHistory;
    private TextView txtVw_no_ride;

    /**
     * Stores the user id under the key "user_id", which onCreateView reads back, so the two keys
     * must stay the same. A null id is stored as it is and later sent as null.
     */
    public static HistoryFragment newInstance(String user_id) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        reVwHistory = v.findViewById(R.id.reVwHistory);
        txtVw_no_ride = v.findViewById(R.id.txtVw_no_history);
        // The no-ride text stays hidden until a reply says the list is empty, so nothing but an
        // empty list shows while the request runs.
        txtVw_no_ride.setVisibility(View.GONE);
        reVwHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without a network the request is skipped silently: the list gets no adapter, the no-ride
        // text stays hidden and no alert is shown, unlike OngoingFragment.
        if (UtilityMethods.getInsatance().isNetworkAvailable(getActivity())) {
            RideHistoryRequestModel requestModel = new RideHistoryRequestModel();
            // getArguments() is null when the fragment was built without newInstance, and the
            // request then goes out with a null user id.
            requestModel.setUser_id(getArguments() != null ? getArguments().getString("user_id") : null);
            DispatchPostResponse.disptatchRequest(this, ResponseTypes.RIDEHISTORY, requestModel, getActivity());
        }
        return v;
    }

    @Override
    public void apiSuccess(Object result, ResponseTypes responseTypes) {
        // The reply can arrive after the fragment has left its activity; this check stops before
        // any view is touched or the adapter is built without an activity.
        if (getActivity() == null)
            return;
        RideHistoryResponseModel responseModel = (RideHistoryResponseModel) result;
        List<RideHistoryResponseModel.Data> dataList = responseModel != null ? responseModel.getData() : null;
        // A null reply, a null data list and an empty list all lead to the no-ride text; for
        // example, two rides give an adapter with two rows.
        if (dataList != null && dataList.size() > 0) {
            txtVw_no_ride.setVisibility(View.GONE);
            reVwHistory.setVisibility(View.VISIBLE);
            reVwHistory.setAdapter(new MyRidesAdapterNew(getActivity(), dataList));
        } else {
            reVwHistory.setVisibility(View.GONE);
            txtVw_no_ride.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void apiError(ErrorDto errorDto) {
        // A null errorDto is skipped, and a server error is only logged, so the user sees nothing
        // for it.
        if (errorDto != null)
            AppLog.info("HistoryFragment", errorDto.toString());
    }

    @Override
    public void error(String error) {
        // Runs when no reply came at all, with the throwable's text that DispatchPostResponse
        // passes.
        Utility.getInstatnce().showAlertDialog(getActivity(), error, "Warning");
    }
}
