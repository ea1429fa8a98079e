/*
 * Checks MyCanceledRide. With no cancelled rides it shows the no-ride text, and after a paid ride
 * is cancelled through the backend it lists that ride with its date, fare and pickup stop. Ride
 * again starts NewBookRideActivity with the cancelled order's id, a "yes" flag marking a
 * cancelled-ride rebook, and the route and pickup stop.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCanceledRideTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void cancelledRideShowsItsCreditAndRidesAgain() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        MyCanceledRide empty = Robolectric.buildActivity(MyCanceledRide.class).setup().get();
        // Waiting on the no-ride text confirms the empty reply was handled before any ride exists.
        Backend.waitUntil(() -> empty.findViewById(R.id.txtVw_no_ride).getVisibility() == View.VISIBLE);

        Rows.bookPaidRide(userId, "12", LocalDate.now().plusDays(1));
        // current-routes returns the user's upcoming rides. The only one is the ride just booked,
        // and its id is the order id that cancel-ride takes.
        String rideId = new JSONObject(Backend.post("current-routes", "user_id", userId)).getJSONArray("data").getJSONObject(0).getString("id");
        Backend.post("cancel-ride", "user_id", userId, "orderid", rideId);
        MyCanceledRide activity = Robolectric.buildActivity(MyCanceledRide.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.reVwMycancelRide);
        // tvDate shows a date thirty days from today, not the ride's own date, which was tomorrow.
        assertEquals(LocalDate.now().plusDays(30).toString(), Rows.text(list, 0, R.id.tvDate));
        assertEquals("60", Rows.text(list, 0, R.id.txtVw_fare));
        assertEquals("Koramangala Sony Signal", Rows.text(list, 0, R.id.tvSourName));
        assertEquals(View.GONE, activity.findViewById(R.id.txtVw_no_ride).getVisibility());

        // The Rows.text calls above have already bound row 0, so its view holder can be read
        // directly.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRideAgain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBookRideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rideId, next.getStringExtra("orderID"));
        assertEquals("yes", next.getStringExtra("isCanceledRideBook"));
        assertEquals("1", next.getStringExtra("route_id"));
        assertEquals("101", next.getStringExtra("pickup_stop"));
    }
}
