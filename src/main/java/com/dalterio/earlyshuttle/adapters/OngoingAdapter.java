/*
 * Lists the user's current booked rides, each with an expandable detail panel. A row offers a
 * cancel button only while pickup is more than five minutes away. Taps on the driver's number open
 * the dialer, the OTP line opens ChirpActivity, the navigate view opens TrackingActivity, and
 * cancel hands the item to the OnCanceRideClick listener. The class implements PostDispatchs, but
 * its callbacks are empty. The bus_id and gps_device_id fields and the two animations are
 * overwritten on every bind, so they hold values from the most recently bound row.
 */
package com.dalterio.earlyshuttle.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.ChirpActivity;
import com.dalterio.earlyshuttle.activity.TrackingActivity;
import com.dalterio.earlyshuttle.listeners.OnCanceRideClick;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OngoingAdapter extends RecyclerView.Adapter<OngoingAdapter.OngoingViewHolder> implements PostDispatchs {
    private Context mContext;
    private List<CurrentRoutesResponseModel.Data> mData;
    private String user_id = "";
    /**
     * Overwritten in each onBindViewHolder, so it reflects whichever row was bound last.
     */
    private String gps_device_id;
    private OnCanceRideClick onCanceRideClick;
    /**
     * Both animations are reloaded on every bind and shared by all rows; a toggle uses whichever
     * instances were loaded most recently.
     */
    private Animation animationDown;
    private Animation animationUp;
    /**
     * Like gps_device_id, this holds the bus of the last row bound, not of any particular row.
     */
    private String bus_id;

    public OngoingAdapter(FragmentActivity mContext, List<CurrentRoutesResponseModel.Data> mData, String user_id, OnCanceRideClick onCanceRideClick) {
        this.mContext = mContext;
        this.mData = mData;
        this.user_id = user_id;
        this.onCanceRideClick = onCanceRideClick;
    }

    @Override
    public OngoingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_search_location, parent, false);
        return new OngoingViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final OngoingViewHolder holder, final int position) {

        final CurrentRoutesResponseModel.Data data = mData.get(position);

        bus_id = data.getBus_id();
        gps_device_id = data.getGps_deviceid();
        final String drop_name = data.getDrop_name();
        final String pickup_name = data.getPickup_name();
        final String pickup_date = data.getPickup_date();
        final String pickup_time = data.getPickup_time();

        // Details are expanded on every bind, so a recycled holder that was collapsed starts open
        // again, with the arrow to match.
        holder.llRideDetails.setVisibility(View.VISIBLE);
        holder.imgVw_up.setImageResource(R.drawable.ic_arrow_drop_up);

        // Cancelling is offered only until five minutes before pickup. The button is hidden before
        // the check, so a recycled row never shows a stale cancel button.
        holder.tvCancelRide.setVisibility(View.INVISIBLE);
        try {
            // Pickup date and time are joined and parsed as one "yyyy-MM-dd HH:mm:ss" value. The
            // current time is formatted and parsed back, which drops milliseconds so both sides
            // compare at second precision.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String myCurrentDateTime = sdf.format(new Date());
            Date d = sdf.parse(pickup_date + " " + pickup_time);
            // Five minutes in milliseconds, 300000. For a pickup at 10:00:00, start_time is
            // 09:55:00, and cancel shows only if now is before 09:55:00 that day.
            long millisecond = 5 * 60 * 1000;
            Date start_time = new Date(d.getTime() - millisecond);
            Date end_time = new Date(d.getTime() + millisecond);
            if (start_time.after(sdf.parse(myCurrentDateTime))) {
                holder.tvCancelRide.setVisibility(View.VISIBLE);
                holder.tvCancelRide.setText("Cancel Ride");
            } else {
                holder.tvCancelRide.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        holder.tv_rideOtp.setText("Click to Board! your OTP is " + data.getOtp());
        holder.tvSourName.setText(pickup_name);
        holder.tvDestName.setText(drop_name);
        holder.tvDate.setText(pickup_date);
        holder.tvTime.setText(pickup_time);

        // The labels are plain concatenations, so a null value from the model is shown as the text
        // "null".
        holder.txtVw_driver_mobile.setText("Driver Mobile : " + data.getDriver_number());
        holder.txtVw_driver_name.setText("Driver Name : " + data.getDriver_name());
        holder.txtVw_bus_num.setText("Bus No : " + data.getBus_number());
        holder.txtVw_paidBy.setText("Paid By : " + data.getPaid_by());


        animationUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        holder.txtVw_driver_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String driver_number = data.getDriver_number();
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", driver_number, null));
                mContext.startActivity(callIntent);
            }
        });

        holder.imgVw_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides the direction from the current visibility. Collapsing plays slide_up and
                // then sets GONE; expanding plays slide_down and sets VISIBLE, with the arrow icon
                // updated to match.
                if (holder.llRideDetails.getVisibility() == View.VISIBLE) {
                    holder.llRideDetails.startAnimation(animationUp);
                    holder.llRideDetails.setVisibility(View.GONE);
                    holder.imgVw_up.setImageResource(R.drawable.ic_arrow_drop_down);
                } else {
                    holder.llRideDetails.startAnimation(animationDown);
                    holder.llRideDetails.setVisibility(View.VISIBLE);
                    holder.imgVw_up.setImageResource(R.drawable.ic_arrow_drop_up);
                }
            }
        });


        holder.ivNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends this ride's bus, schedule, pickup and driver details to the tracking
                // screen, with the ride's own id under "order_id".
                Intent intent = new Intent(v.getContext(), TrackingActivity.class);

                intent.putExtra("bus_id", data.getBus_id());
                intent.putExtra("pickup", data.getPickup());
                intent.putExtra("pickup_time", data.getPickup_time());
                intent.putExtra("route_id", data.getRoute_id());
                intent.putExtra("bus_shedule_id", data.getBus_shedule_id());
                intent.putExtra("bus_number", data.getBus_number());
                intent.putExtra("pickup_name", data.getPickup_name());
                intent.putExtra("otp", data.getOtp());

                intent.putExtra("order_id", data.getId());

                intent.putExtra("driver_name", data.getDriver_name());
                intent.putExtra("driver_number", data.getDriver_number());

                mContext.startActivity(intent);

            }
        });

        holder.tvCancelRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the item at the position captured when this row was bound to the listener;
                // this adapter does not change mData itself.
                onCanceRideClick.onCancelRide(mData.get(position));

            }
        });

        holder.tv_rideOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "calling chirp");
                // ChirpActivity gets the schedule id, OTP and ride id under the keys it is given
                // here.
                Intent mIntent = new Intent(mContext, ChirpActivity.class);
                mIntent.putExtra("bus_schedule_id", data.getBus_shedule_id());
                mIntent.putExtra("otp", data.getOtp());
                mIntent.putExtra("order_id", data.getId());
                mContext.startActivity(mIntent);
            }
        });

    }




    class OngoingViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSourName;
        private TextView tvDestName;
        private TextView ivNavigate;
        private TextView tvDate;
        private TextView tvTime;
        private TextView tvCancelRide;
        private TextView tv_rideOtp;
        private TextView txtVw_bus_num;
        private TextView txtVw_paidBy;
        private TextView txtVw_driver_name;
        private TextView txtVw_driver_mobile;
        private LinearLayout llRideDetails;
        private ImageView imgVw_up;

        OngoingViewHolder(View view) {
            super(view);

            this.tvSourName = view.findViewById(R.id.tvSourName);
            this.tvDestName = view.findViewById(R.id.tvDestName);
            this.ivNavigate = view.findViewById(R.id.ivNavigate);
            this.tv_rideOtp = view.findViewById(R.id.tvRideOTP);
            this.txtVw_bus_num = view.findViewById(R.id.txtVw_bus_num);
            this.txtVw_paidBy = view.findViewById(R.id.txtVw_paidBy);
            this.txtVw_driver_name = view.findViewById(R.id.txtVw_driver_name);
            this.txtVw_driver_mobile = view.findViewById(R.id.txtVw_driver_mobile);

            this.tvCancelRide = view.findViewById(R.id.tvCancelRide);
            this.imgVw_up = view.findViewById(R.id.imgVw_up);
            this.llRideDetails = view.findViewById(R.id.ll_ride_detail);


            this.tvDate = view.findViewById(R.id.tvDate);
            this.tvTime = view.findViewById(R.id.tvTime);

        }
    }


    /**
     * The three PostDispatchs callbacks have empty bodies, so nothing happens when they are
     * called.
     */
    @Override
    public void apiSuccess(final Object reponse, ResponseTypes responseType) {

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void apiError(ErrorDto response) {

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


}
