/*
 * Shows a list of bus timings as buttons, one per schedule entry, each labelled with that entry's
 * pick-up value. The adapter keeps the caller's list by reference, so the row count is whatever
 * that list holds when the RecyclerView asks. Changes to the list appear only after the adapter is
 * notified.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.model.BusTimingScheduleModel;
import com.dalterio.earlyshuttle.utils.OnRouteSelection;

import java.util.ArrayList;

public class BusScheduleAdapter extends RecyclerView.Adapter<BusScheduleAdapter.BusSchViewHolder>{


    private Context mContext;
    private ArrayList<BusTimingScheduleModel> mlist;
    private OnRouteSelection onRouteSelection;


    public BusScheduleAdapter(Context mContext, ArrayList<BusTimingScheduleModel> mlist, OnRouteSelection onRouteSelection){
        this.mContext = mContext;
        this.mlist = mlist;
        this.onRouteSelection = onRouteSelection;
    }

    @Override
    public BusScheduleAdapter.BusSchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bus_schdule, parent, false);
        BusScheduleAdapter.BusSchViewHolder vh = new BusScheduleAdapter.BusSchViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BusScheduleAdapter.BusSchViewHolder holder, final int position) {
        // Each bind replaces the label with the item at this position, so a recycled holder never
        // keeps the text of its earlier row.
        holder.tvBusTimeing.setText(mlist.get(position).getPick_up());
        holder.tvBusTimeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class BusSchViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its prefix, this is a Button, found by the tv_bus_timing id in the
         * list_item_bus_schdule layout.
         */
        Button tvBusTimeing;
        BusSchViewHolder (View itemView) {
            super(itemView);
            tvBusTimeing = itemView.findViewById(R.id.tv_bus_timing);
        }
    }
}
