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

/**
 * Lists the user's passes, one row per pass.
 */
public class MyPassAdapter extends RecyclerView.Adapter<MyPassAdapter.MyAllRoutesViewHolder> {

    private Context myRideActivity;
    private ArrayList<MyPassModel> myRidesModelLists;

    public MyPassAdapter(Context context, ArrayList<MyPassModel> myRidesModelLists) {
        myRideActivity =  context;
        this.myRidesModelLists = myRidesModelLists;
        }

    @Override
    public MyAllRoutesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(myRideActivity).inflate(R.layout.row_my_pass, parent, false);
        return new MyAllRoutesViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyAllRoutesViewHolder holder, int position) {

        final MyPassModel myRidesModel = myRidesModelLists.get(position);
        // The title is the id and pass type separated by three spaces, for example "12   Monthly".
        holder.txtvw_current_pass.setText(myRidesModel.getId() + "   " + myRidesModel.getPass_type());

        // Total, available and remaining are shown exactly as the model gives them. None of them
        // is calculated from the others.
        holder.txtVw_total.setText(myRidesModel.getRides());
        holder.txtVw_avail.setText(myRidesModel.getAvail());
        holder.txtVw_remaining.setText(myRidesModel.getRemaining());
        holder.txtVw_expiry.setText(myRidesModel.getExpire_on());
        // Reads "Route: <uroute_id> - <name>", the same format MyAllRoutesAdapter uses, but with
        // getUroute_id.
        holder.txVw_route_name.setText("Route: " + myRidesModel.getUroute_id() + " - " + myRidesModel.getRoute_name());
    }
    @Override
    public int getItemCount() {
        return myRidesModelLists.size();
    }

    /**
     * This is a separate inner class from MyAllRoutesAdapter's holder of the same name.
     */
    class MyAllRoutesViewHolder extends RecyclerView.ViewHolder {
        TextView txtvw_current_pass,txVw_route_name,txtVw_total,txtVw_avail,txtVw_remaining,txtVw_expiry;

        MyAllRoutesViewHolder(View itemView) {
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
