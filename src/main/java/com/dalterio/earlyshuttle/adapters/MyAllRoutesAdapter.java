/*
 * Lists the user's routes. Each row shows the pick-up and drop stop names, their distances in
 * kilometres, a pass marker, the route name and a nested horizontal list of times from
 * MyRouteTimeAdapter. Tapping a row's navigate view stores the fare and route id in
 * ApplicationConstants, opens NewBookRideActivity with the row's stop, coordinate, route and pass
 * values, and finishes the hosting activity. Rows are inflated from the activity, but the nested
 * layout manager uses the parent context captured in onCreateViewHolder, so that call must run
 * before any bind.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.MyAllRoutesActivity;
import com.dalterio.earlyshuttle.activity.NewBookRideActivity;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesResponseModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MyAllRoutesAdapter extends RecyclerView.Adapter<MyAllRoutesAdapter.MyAllRoutesViewHolder> {

    private MyAllRoutesActivity myRideActivity;
    private List<MyAllRoutesResponseModel.Data> myRidesModelLists;
    /**
     * Set from the parent view in onCreateViewHolder. onBindViewHolder reads it when building each
     * nested layout manager.
     */
    private Context context;

    public MyAllRoutesAdapter(MyAllRoutesActivity context, List<MyAllRoutesResponseModel.Data> myRidesModelLists) {
        myRideActivity =  context;
        this.myRidesModelLists = myRidesModelLists;
        }

    @Override
    public MyAllRoutesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(myRideActivity).inflate(R.layout.my_child_new_search_location, parent, false);
        context = parent.getContext();
        return new MyAllRoutesViewHolder(v);
    }

    // Formats a distance with at most two decimals, rounded down
    private static String format(Number n) {
        NumberFormat format = DecimalFormat.getInstance();
        // FLOOR rounds toward negative infinity, so 3.456 shows as 3.45. Since no fraction digits
        // are required, 2.0 shows as 2. The default-locale instance chooses the decimal and
        // grouping separators.
        format.setRoundingMode(RoundingMode.FLOOR);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(n);
    }
    @Override
    public void onBindViewHolder(MyAllRoutesViewHolder holder, int position) {

        final MyAllRoutesResponseModel.Data myRidesModel = myRidesModelLists.get(position);

        final String pick=myRidesModel.getPickup_stop_name();
        final String drop=myRidesModel.getDrop_stop_name();
        final String sLat=myRidesModel.getPickup_lat();
        final String sLng=myRidesModel.getPickup_lng();
        final String dLat=myRidesModel.getDrop_lat();
        final String dLng=myRidesModel.getDrop_lng();
        final String route_id=myRidesModel.getRoute_id();
        final  String droute_id=myRidesModel.getDroute_id();
        final  String pickup_stop=myRidesModel.getPickup_stop();
        final  String drop_stop=myRidesModel.getDrop_stop();
        final String hasPass = myRidesModel.getHasPass();
        final String passid = myRidesModel.getPassid();

        String source_dis=myRidesModel.getDistance();
        String dest_dis=myRidesModel.getDistance2();

        // Both distances arrive as strings. A null value throws NullPointerException and a
        // non-numeric one throws NumberFormatException, stopping the bind.
        double dis=Double.parseDouble(source_dis);
        double dis2=Double.parseDouble(dest_dis);

        holder.tvSourName.setText(pick);
        holder.tvSourDis.setText(format(dis) + " km");
        holder.tvDestDis.setText(format(dis2) + " km");
        holder.tvDestName.setText(drop);

        // hasPass must be an integer string. A value of 1 shows both the pass block and its label.
        // Any other number hides the label but keeps its space, and removes the block from the
        // layout entirely.
        if (Integer.parseInt(hasPass)==1){
            holder.llpass.setVisibility(View.VISIBLE);
            holder.tvHasPass.setVisibility(View.VISIBLE);
        }else{
            holder.tvHasPass.setVisibility(View.INVISIBLE);
            holder.llpass.setVisibility(View.GONE);
        }
        // For route id 12 and name Main, this reads "Route: 12 - Main".
        holder.tvRouteName.setText("Route: " + route_id + " - " + myRidesModel.getRoute_name());
        // set up the RecyclerView
        MyRouteTimeAdapter adapter = new MyRouteTimeAdapter(myRidesModel);
        holder.timingList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.timingList.setAdapter(adapter);
        holder.timingList.setVisibility(View.VISIBLE);
        holder.timingList.setHasFixedSize(true);

        holder.ivNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fare and route id are written to static ApplicationConstants fields before
                // the launch, which makes them visible across the process. The route id is stored
                // as a string through concatenation.
                ApplicationConstants.fare = myRidesModel.getFare();
                ApplicationConstants.route_id = ""+ myRidesModel.getRoute_id();
                myRideActivity.startActivity(new Intent(myRideActivity, NewBookRideActivity.class)
                        .putExtra("pick_name", pick)
                        .putExtra("drop_name", drop)
                        .putExtra("source_lat", sLat)
                        .putExtra("source_lng", sLng)
                        .putExtra("dest_lat", dLat)
                        .putExtra("dest_lng", dLng)
                        .putExtra("route_id", route_id)
                        .putExtra("drop_id", droute_id)
                        .putExtra("pickup_stop", pickup_stop)
                        .putExtra("drop_stop", drop_stop)
                        .putExtra("hasPass", hasPass)
                        .putExtra("passid", passid));
                // Finishing removes this list from the back stack, so backing out of the booking
                // screen does not return here.
                myRideActivity.finish();
                // Logs the drop stop under the tag drop_stop after the launch.
                Log.d("drop_stop",drop_stop);
            }
        });
    }



    @Override
    public int getItemCount() {
        return myRidesModelLists.size();
    }

    class MyAllRoutesViewHolder extends RecyclerView.ViewHolder {
        TextView tvSourName, tvDestName;
        TextView ivNavigate,tvHasPass,tvSourDis,tvDestDis,tvRouteName;
        LinearLayout llRoot,llpass;
        RecyclerView timingList;


        MyAllRoutesViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.llRoot);
            tvSourName = itemView.findViewById(R.id.tvSourName);
            tvSourDis = itemView.findViewById(R.id.tvSourDis);
            tvDestName = itemView.findViewById(R.id.tvDestName);
            tvDestDis = itemView.findViewById(R.id.tvDestDis);
            tvHasPass = itemView.findViewById(R.id.txtVw_has_pass);
            ivNavigate = itemView.findViewById(R.id.ivNavigate);
            tvRouteName = itemView.findViewById(R.id.txtVw_routeName);
            timingList = itemView.findViewById(R.id.rlTiming);
            llpass  = itemView.findViewById(R.id.llpass);
        }
    }


}
