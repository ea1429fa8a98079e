/*
 * Lists routes for a pass. Each row shows an up route and a down route as "Route: id - name". A
 * tap on the row hands that route to the OnRouteSelection callback. getList returns the same list
 * the adapter draws from, not a copy.
 */
package com.dalterio.earlyshuttle.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.model.NewRouteForPassModel;
import com.dalterio.earlyshuttle.utils.OnRouteSelection;

import java.util.ArrayList;

public class PassAdapter extends RecyclerView.Adapter<PassAdapter.PassViewHolder> {
    private Context mContext;
    private ArrayList<NewRouteForPassModel> mlist;
    private OnRouteSelection onRouteSelection;

    public PassAdapter(Context mContext, ArrayList<NewRouteForPassModel> mlist, OnRouteSelection onRouteSelection) {
        this.mContext = mContext;
        this.mlist = mlist;
        this.onRouteSelection = onRouteSelection;
    }

    @NonNull
    @Override
    public PassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_pass_layout, parent, false);
        return new PassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each row shows the route's up route id and name first and its down route id and name
        // second.
        holder.tvRouteNameUp.setText("Route: " + mlist.get(position).getUroute_id() + " - " + mlist.get(position).getUroute_name());
        holder.tvRouteNameDown.setText("Route: " + mlist.get(position).getDroute_id() + " - " + mlist.get(position).getDroute_name());

        holder.mCardViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the list at click time using the position captured when the row was bound.
                onRouteSelection.onRouteScheduleSelection(mlist.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Returns the adapter's own list; changes made through it show on screen only after the
     * adapter is notified.
     */
    public ArrayList<NewRouteForPassModel> getList() {
        return mlist;
    }

    class PassViewHolder extends RecyclerView.ViewHolder {
        TextView tvRouteNameUp;
        TextView tvRouteNameDown;
        LinearLayout mCardViewItem;

        PassViewHolder(@NonNull View itemView) {
            super(itemView);

            // The up route goes in the view with id tvSource and the down route in tvDestination.
            tvRouteNameUp = itemView.findViewById(R.id.tvSource);
            tvRouteNameDown = itemView.findViewById(R.id.tvDestination);
            mCardViewItem = itemView.findViewById(R.id.ll_recyclerview_item);


        }
    }


}
