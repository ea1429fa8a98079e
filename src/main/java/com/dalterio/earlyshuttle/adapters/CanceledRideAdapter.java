/*
 * Lists cancelled rides and lets the user book the same trip again. Each row shows the pick-up and
 * drop stop names, the credit expiry date, the fare, the route name and who paid. Tapping a row's
 * ride-again view opens NewBookRideActivity with that row's stops, coordinates and route ids as
 * string extras. The extras mark the ride as having no pass and carry the row's id as the order
 * id. The list is held by reference, and its size sets the row count.
 */
package com.dalterio.earlyshuttle.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.NewBookRideActivity;
import com.dalterio.earlyshuttle.listeners.OnCanceRideRebookClick;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CanceledRoutesResponseModel;

import java.util.List;

public class CanceledRideAdapter extends RecyclerView.Adapter<CanceledRideAdapter.CanceledRideViewHolder> implements PostDispatchs {

    /**
     * Kept as an Activity rather than a plain Context because the rebook click launches a new
     * screen through its startActivity.
     */
    private Activity mContext;
    private List<CanceledRoutesResponseModel.Data> mData ;
    private String bus_id;
    private String user_id="";
    private Animation animationUp,animationDown;
    private OnCanceRideRebookClick onCanceRideRebookClick;

    public CanceledRideAdapter(Activity mContext, List<CanceledRoutesResponseModel.Data> mData,String user_id,OnCanceRideRebookClick onCanceRideRebookClick) {
        this.mContext = mContext;
        this.mData = mData;
        this.user_id=user_id;
        this.onCanceRideRebookClick=onCanceRideRebookClick;

    }

    @Override
    public CanceledRideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cancel_ride, parent, false);
        CanceledRideViewHolder vh = new CanceledRideViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CanceledRideViewHolder holder, int position) {
        // Row values are copied into final locals so the anonymous click listener below can
        // capture this row's data. Values captured from a row bound earlier are not used.
        final CanceledRoutesResponseModel.Data data = mData.get(position);
        String drop_name = data.getDrop_name();
        final String pickup_name = data.getPickup_name();
        String credit_exp_dt = data.getCredit_exp_dt();
        String pickup_time = data.getPickup_time();

        holder.tvSourName.setText(pickup_name);
        holder.tvDestName.setText(drop_name);
        // The date column shows the credit expiry date.
        holder.tvDate.setText(credit_exp_dt);
        holder.txtVw_fare.setText(data.getFare());

        holder.txtVw_route_name.setText(data.getRoute_name());

        holder.txtVw_route_paidBy.setText(data.getPaid_by());


        final String dest_lng=data.getDrop_longitude();
        final String dest_lat=data.getDrop_latitude();
        final String source_lng=data.getPickup_longitude();
        final String source_lat=data.getPickup_latitude();
        final String route_id=data.getRoute_id();
        // The drop_id extra comes from getDrop and pickup_stop from getPickup. The drop_stop and
        // drop_name extras both take their value from getDrop_name.
        final  String droute_id=data.getDrop();
        final  String pickup_stop=data.getPickup();
        final  String drop_stop=data.getDrop_name();

        final String drop_name1=data.getDrop_name();

        // The record's own id is passed on as the orderID extra.
        final String pickup_id = data.getId();


       holder.tvRideAgain.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Unlike MyAllRoutesAdapter, which forwards the route's real pass values, this
               // launch always sends hasPass "no" and passid "-1". It also adds isCanceledRideBook
               // "yes", an extra the routes list never sends.
               mContext.startActivity(new Intent(mContext, NewBookRideActivity.class).
                       putExtra("pick_name", pickup_name)
                       .putExtra("drop_name", drop_name1)
                       .putExtra("source_lat", source_lat)
                       .putExtra("source_lng", source_lng)
                       .putExtra("dest_lat", dest_lat)
                       .putExtra("dest_lng", dest_lng)
                       .putExtra("route_id", route_id)
                       .putExtra("drop_id", droute_id)
                       .putExtra("pickup_stop", pickup_stop)
                       .putExtra("drop_stop", drop_stop)
                       .putExtra("hasPass", "no")
                       .putExtra("passid", "-1")
                       .putExtra("orderID", pickup_id)
                       .putExtra("isCanceledRideBook", "yes"));
           }
       });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return mData.size();
    }


        @Override
    public void apiSuccess(Object response, ResponseTypes responseType) {

    }

    @Override
    public void apiError(ErrorDto errorDto) {

    }

    @Override
    public void error(String message) {

    }

    /**
     * Each view is looked up once when the row is inflated, so binding only has to set text.
     */
    class CanceledRideViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSourName, tvDestName,txtVw_route_paidBy,txtVw_route_name,txtVw_fare, tvDate,tvRideAgain;

        CanceledRideViewHolder (View itemView) {
            super(itemView);
            tvSourName = itemView.findViewById(R.id.tvSourName);
            tvDestName = itemView.findViewById(R.id.tvDestName);
            tvRideAgain = itemView.findViewById(R.id.tvRideAgain);
            tvDate = itemView.findViewById(R.id.tvDate);
            txtVw_route_paidBy = itemView.findViewById(R.id.txtVw_route_paidBy);
            txtVw_fare = itemView.findViewById(R.id.txtVw_fare);
            txtVw_route_name = itemView.findViewById(R.id.txtVw_route_name);
        }
    }
}
