/*
 * Shows the user's ride history, one row per past ride. Each row has the pick-up and drop stop
 * names, the route name, the bus number, and the pick-up date and time. Binding only sets text
 * from each model, adding fixed labels, and rows have no click handling. The constructor takes a
 * FragmentActivity, but it is stored as an Activity and used only to inflate rows.
 */
package com.dalterio.earlyshuttle.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.serverrequesthandler.models.RideHistoryResponseModel;

import java.util.List;

public class MyRidesAdapterNew extends RecyclerView.Adapter<MyRidesAdapterNew.MyviewHolder> {
    private List<RideHistoryResponseModel.Data> mData ;
    private Activity myRideActivity;

    public MyRidesAdapterNew(FragmentActivity myRideActivity, List<RideHistoryResponseModel.Data> rideHistoryList) {
        this.myRideActivity = myRideActivity;
        this.mData = rideHistoryList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(myRideActivity).inflate(R.layout.custom_history, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        final   RideHistoryResponseModel.Data data = mData.get(position);
        String drop_name = data.getDrop_name();
        String pickup_name = data.getPickup_name();

        holder.tvSource.setText(pickup_name);
        holder.tvDestination.setText(drop_name);

        // Labels are added here, so a bus number of 21 shows as "Bus No : 21". The date and time
        // are shown as the model holds them.
        holder.tv_route.setText("Route: "+ data.getRoute_name());
        holder.tv_bus_no.setText("Bus No : "+data.getBus_number());
        holder.tv_date.setText(data.getPickup_date());
        holder.tv_time.setText(data.getPickup_time());



    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvSource,tvDestination,tv_bus_no,tv_route,tv_date,tv_time;

        MyviewHolder(View itemView) {
            super(itemView);
            tvSource = itemView.findViewById(R.id.tvSource);
            tvDestination = itemView.findViewById(R.id.tvDestination);
            tv_bus_no = itemView.findViewById(R.id.tv_bus_no);
            // The route field is found by the txtVw_route_name id in custom_history, unlike the
            // tv_ ids used for the other fields.
            tv_route  = itemView.findViewById(R.id.txtVw_route_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
