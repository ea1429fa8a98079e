/*
 * Shows a route's buses as selectable departure-time chips. It uses one layout for rows tagged
 * "Today" and another for all other rows. Only one row can be selected at a time, and that choice
 * lives in each data item's checked flag. A tap clears every flag, sets the tapped one, refreshes
 * the list and reports the ride to NewBookRideActivity.onTimeItemClicked. For "Today" rows, a time
 * not later than the clock reading taken when the adapter was built is greyed out and cannot be
 * tapped. Because that reading is taken once, departures that pass while the list stays open stay
 * selectable until a new adapter is made.
 */
package com.dalterio.earlyshuttle.adapters;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.NewBookRideActivity;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewBookTimeAdapter extends RecyclerView.Adapter<NewBookTimeAdapter.NewBookTimeHolder> {

    private NewBookRideActivity mActivity;
    private List<FindRouteBusResponseModel.Data> busList;
    /**
     * Wall-clock time as "HH:mm:ss", fixed when the adapter is built and compared against each
     * Today row's pickup time.
     */
    private String currentTime;


    public NewBookTimeAdapter(NewBookRideActivity mActivity, List<FindRouteBusResponseModel.Data> busList) {
        this.mActivity = mActivity;
        this.busList = busList;
        currentTime = getCurrentTime();
    }

    /**
     * Formats the current moment in the device locale, for example 14:05:09 for five past two in
     * the afternoon.
     */
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        return simpleDateFormat.format(calendar.getTime());

    }

    @Override
    public NewBookTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType 1 comes from getItemViewType for rows tagged "Today"; every other tag gets the
        // tomorrow layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_custom_fare, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tomorrow_custom_fare, parent, false);
        }
        return new NewBookTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(NewBookTimeHolder holder,  @SuppressLint("RecyclerView")  final int position) {

        FindRouteBusResponseModel.Data data = busList.get(position);

        final String time = data.getPickup_time();
        final String busId = data.getId();
        final String seat = data.getCapacity();
        final String bus_shedule_id = data.getBus_shedule_id();
        final String date = data.getDate();
        final boolean checked = data.isChecked();
        final String tag = data.getTag();
        final String begin = data.getBegin();

        // Holders are recycled, so the background is reset to black and the alpha to 1 first.
        // Otherwise a row drawn green or grey, or faded, earlier would keep that look.
        holder.tvSource.setBackground(ContextCompat.getDrawable(mActivity.getBaseContext(), R.drawable.balck_rect));
        holder.tvSource.setAlpha(1f);

        holder.tvDay.setText(begin);


        // Only a checked row turns green; unchecked rows keep the black background set just above.
        if (checked) {
            holder.tvSource.setBackground(ContextCompat.getDrawable(mActivity.getBaseContext(), R.drawable.green_rect));

        }

        // The pickup time arrives in 24-hour form and is shown in 12-hour form with an am/pm
        // marker. For example "14:30:00" becomes "02:30" plus the locale's PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aaa", Locale.getDefault());
        Date convertDate;
        try {
            convertDate = sdf.parse(time);
            String convertedTime = dateFormat.format(convertDate);
            holder.tvSource.setText(convertedTime);
        } catch (ParseException e) {
            // If parsing fails, no text is set, so the chip keeps whatever text the holder last
            // showed.
            e.printStackTrace();
        }


        // Today's departures that have already passed are greyed out and not selectable
        if (tag.equalsIgnoreCase("Today")) {
            // True only when the captured current time is strictly before the pickup time. For
            // example, now 09:15:00 against 09:30:00 stays selectable, while 09:30:00 against
            // 09:30:00 is greyed.
            if(checkTiming(currentTime, time)){
                // Setting a click listener also makes the view clickable again, which undoes
                // setClickable(false) left on a recycled greyed holder.
                holder.tvSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every flag first so that, after the next line, only the tapped
                        // row is checked and drawn green on rebind.
                        for (FindRouteBusResponseModel.Data data : busList) {
                            data.setChecked(false);
                        }
                        notifyDataSetChanged();
                        busList.get(position).setChecked(true);
                        notifyDataSetChanged();
                        // Passes the values captured at bind time, not a fresh read of the list.
                        mActivity.onTimeItemClicked(date, time, busId, seat, bus_shedule_id);
                    }
                });
            }
            else{
                // Greyed rows lose clickability and their listener, are faded to 0.7 alpha, and
                // get the grey background even if their item is still flagged as checked.
                holder.tvSource.setClickable(false);
                holder.tvSource.setAlpha(0.7f);
                holder.tvSource.setOnClickListener(null);
                holder.tvSource.setBackground(ContextCompat.getDrawable(mActivity.getBaseContext(), R.drawable.gray_rect));
            }
        }
        else{
            // Rows not tagged "Today" skip the time check, so every one of them can be selected.
            holder.tvSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (FindRouteBusResponseModel.Data data : busList) {
                        data.setChecked(false);
                    }
                    notifyDataSetChanged();
                    busList.get(position).setChecked(true);
                    notifyDataSetChanged();
                    mActivity.onTimeItemClicked(date, time, busId, seat, bus_shedule_id);
                }
            });
        }

    }

    /**
     * Both strings are parsed as time of day only, so only the clock times are compared. It
     * returns false if either string fails to parse, which greys out a Today row.
     */
    private boolean checkTiming(String time1, String time2) {
        boolean res = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date d1, d2;

        try {
            d1 = dateFormat.parse(time1);
            d2 = dateFormat.parse(time2);
            res = d1.before(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public int getItemCount() {
        return busList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The tag must be non-null. The comparison ignores case, and any value other than "Today"
        // maps to type 2.
        if (busList.get(position).getTag().equalsIgnoreCase("Today")) {
            return 1;
        } else {
            return 2;
        }


    }

    class NewBookTimeHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView tvSource;
        TextView tvDay;


        NewBookTimeHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootLayout);
            tvSource = view.findViewById(R.id.tvSource);
            tvDay = view.findViewById(R.id.tvDay);
        }

    }


}
