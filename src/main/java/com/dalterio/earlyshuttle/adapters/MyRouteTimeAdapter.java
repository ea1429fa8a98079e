/*
 * Shows the pickup times from the first of a saved route's today-timing lists as tappable rows,
 * and opens QuickPaymentActivity for the tapped time. The constructor keeps the route data and
 * pulls out that one time list. The Context is captured in onCreateViewHolder and used later by
 * the click listener; RecyclerView always creates a holder before binding it. A tap writes the
 * fare and route id into static fields of ApplicationConstants, then launches the payment screen.
 * The launch carries the route-level values plus the tapped time's schedule id, pickup time and
 * bus id as extras.
 */
package com.dalterio.earlyshuttle.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.QuickPaymentActivity;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesResponseModel;
import com.dalterio.earlyshuttle.utils.Parser;

import java.util.List;

public class MyRouteTimeAdapter extends RecyclerView.Adapter<MyRouteTimeAdapter.MyRouteTimeHolder> {

    /**
     * Null until the first onCreateViewHolder call; it comes from the RecyclerView's parent and is
     * used only to start the payment activity.
     */
    private Context context;

    private MyAllRoutesResponseModel.Data  myRidesModel;
    /**
     * Only the first inner list of getTiming_today() is kept, so any further lists in that outer
     * list are never shown.
     */
    private List<MyAllRoutesResponseModel.Data.TimingsData> timeList;


    public MyRouteTimeAdapter(MyAllRoutesResponseModel.Data  myRidesModel) {
        this.myRidesModel =  myRidesModel;
         // Requires getTiming_today() to hold at least one list, because get(0) on an empty outer
         // list throws during construction.
         timeList = myRidesModel.getTiming_today().get(0);
    }

    @Override
    public MyRouteTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is built without a Context, so it is taken from the parent here for later
        // use by the click listener.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_myroute_time, parent, false);
        return new MyRouteTimeHolder(view);
    }


    @Override
    public void onBindViewHolder(MyRouteTimeHolder holder,  @SuppressLint("RecyclerView") final int position) {
        // Final so the listener below keeps the timing bound at this position, and sends that
        // timing's schedule id, time and bus id.
        final MyAllRoutesResponseModel.Data.TimingsData selectTimeData = timeList.get(position);

        holder.tvSource.setText(Parser.convertTimeToAmPm(selectTimeData.getPickup_time()));

        holder.tvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are shared static fields, set before the activity starts so that they hold
                // this route's values. The route id is turned into a String by concatenating it
                // with an empty string.
                ApplicationConstants.fare =  myRidesModel.getFare();
                ApplicationConstants.route_id = ""+myRidesModel.getRoute_id();
                String pickup_stop_name = myRidesModel.getPickup_stop_name();
                String drop_stop_name = myRidesModel.getDrop_stop_name();
                String pickup_lat = myRidesModel.getPickup_lat();
                String pickup_lng = myRidesModel.getPickup_lng();
                String drop_lat = myRidesModel.getDrop_lat();
                String drop_lng = myRidesModel.getDrop_lng();
                String route_id = myRidesModel.getRoute_id();
                String droute_id = myRidesModel.getDroute_id();
                String pickup_stop = myRidesModel.getPickup_stop();
                String drop_stop = myRidesModel.getDrop_stop();
                String hasPass = myRidesModel.getHasPass();
                String passid = myRidesModel.getPassid();


                // The receiving screen must read these exact keys. The pickup coordinates go under
                // "source_lat"/"source_lng", the drop coordinates under "dest_lat"/"dest_lng", and
                // droute_id goes under "drop_id".
                context.startActivity(new Intent(context, QuickPaymentActivity.class)
                        .putExtra("pick_name"  , pickup_stop_name)
                        .putExtra("drop_name"  , drop_stop_name)
                        .putExtra("source_lat", pickup_lat)
                        .putExtra("source_lng", pickup_lng)
                        .putExtra("dest_lat", drop_lat)
                        .putExtra("dest_lng", drop_lng)
                        .putExtra("route_id", route_id)
                        .putExtra("drop_id", droute_id)
                        .putExtra("pickup_stop", pickup_stop)
                        .putExtra("hasPass", hasPass)
                        .putExtra("passid", passid)
                        .putExtra("bus_schedule_id",selectTimeData.getBus_schedule_id() )
                        .putExtra("time", selectTimeData.getPickup_time())
                        .putExtra("bus_id", selectTimeData.getBus_id())
                        .putExtra("drop_stop", drop_stop)

                );

            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count equals the size of the single time list chosen in the constructor.
        return timeList.size();
    }


    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    class MyRouteTimeHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView tvSource;

        MyRouteTimeHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootLayout);
            tvSource = view.findViewById(R.id.tvSource);
        }

    }


}
