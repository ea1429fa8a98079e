/*
 * Lists the user's passes. Each row shows the pass id and type, the total, available and remaining
 * ride values, the expiry date and the route. Binding only copies model values into text views,
 * and no click handlers are set. The list is held by reference, and its size drives the row count.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.model.MyPassModel;

import java.util.ArrayList;

public class MyPassAdapter extends RecyclerView.Adapter<MyPassAdapter.MyPassViewHolder> {

    private Context context;
    private ArrayList<MyPassModel> myPassModelList;

    public MyPassAdapter(Context context, ArrayList<MyPassModel> myPassModelList) {
        this.context =  context;
        this.myPassModelList = myPassModelList;
        }

    @Override
    public MyPassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the context given to the constructor, not the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.row_my_pass, parent, false);
        return new MyPassViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyPassViewHolder holder, int position) {

        final MyPassModel myPassModel = myPassModelList.get(position);
        // The id and the type are joined by three spaces, so id 7 and type Monthly give "7
        // Monthly".
        holder.txtvw_current_pass.setText(myPassModel.getId() + "   " + myPassModel.getPass_type());

        // Ride values and the expiry date are shown exactly as the model holds them, with no
        // formatting.
        holder.txtVw_total.setText(myPassModel.getRides());
        holder.txtVw_avail.setText(myPassModel.getAvail());
        holder.txtVw_remaining.setText(myPassModel.getRemaining());
        holder.txtVw_expiry.setText(myPassModel.getExpire_on());
        // Uses the pass's uroute id, so id 4 and name Airport give "Route: 4 - Airport".
        holder.txVw_route_name.setText("Route: " + myPassModel.getUroute_id() + " - " + myPassModel.getRoute_name());
    }
    @Override
    public int getItemCount() {
        return myPassModelList.size();
    }

    class MyPassViewHolder extends RecyclerView.ViewHolder {
        TextView txtvw_current_pass,txVw_route_name,txtVw_total,txtVw_avail,txtVw_remaining,txtVw_expiry;

        MyPassViewHolder(View itemView) {
            super(itemView);
            txtvw_current_pass = itemView.findViewById(R.id.txtvw_current_pass);
            txVw_route_name = itemView.findViewById(R.id.txVw_route_name);
            txtVw_total = itemView.findViewById(R.id.txtVw_total);
            txtVw_avail = itemView.findViewById(R.id.txtVw_avail);
            txtVw_remaining = itemView.findViewById(R.id.txtVw_remaining);
            txtVw_expiry = itemView.findViewById(R.id.txtVw_expiry);

        }
    }


}
