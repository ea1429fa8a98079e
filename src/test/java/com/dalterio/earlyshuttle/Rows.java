package com.dalterio.earlyshuttle;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;

import java.time.LocalDate;

/** Test helpers: the text in a list's row once the list shows it, and a paid ride set up through the backend stand-in. */
public final class Rows {

    public static String text(RecyclerView list, int row, int id) {
        Backend.waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Books and pays a ride on route 1 from its first to its last stop with one of its schedules, as a finished booking leaves it. */
    public static void bookPaidRide(String userId, String scheduleId, LocalDate day) throws Exception {
        String txnid = new JSONObject(Backend.post("shuttle-book-new", "user_id", userId, "bus_shedule_id", scheduleId,
                "pickup_id", "101", "drop_id", "105", "date", day.toString(), "payment_type", "paytm")).getJSONObject("data").getString("txnid");
        Backend.post("payment-store-new", "user_id", userId, "orderid", txnid, "status", "success", "via", "Paytm");
    }
}
