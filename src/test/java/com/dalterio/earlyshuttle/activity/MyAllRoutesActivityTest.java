/*
 * Checks MyAllRoutesActivity's route search from a source and a destination coordinate pair. It
 * lists the one matching route with its nearest stops and their distances, marks that the user
 * holds a pass, and lists the schedule times. Tapping a time starts QuickPaymentActivity with the
 * schedule, stops and pass. The row helper forces a layout so the lists create view holders.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAllRoutesActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Reads the text of a TextView inside a row or screen.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list's row at position, laid out as the screen draws it. */
    public static View row(RecyclerView list, int position) {
        // Each poll measures the list at exactly 1080 by 1920 and lays it out so it creates view
        // holders. Polling repeats until the row at the position exists, which also covers an
        // adapter still waiting on its reply.
        Backend.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void findsRoutesWithDistancesPassAndTodaysTimes() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        // Buying a pass first is what makes llpass visible and makes the tapped time carry hasPass
        // "1" and the pass id.
        String passId = QuickPaymentActivityTest.buyPass(userId);
        // As HomeActivity starts it: near Koramangala Sony Signal to near Whitefield ITPL.
        Intent intent = new Intent().putExtra("sourceLat", "12.9400").putExtra("sourceLng", "77.6245")
                .putExtra("destinationLat", "12.9868").putExtra("destinationLng", "77.7470");
        MyAllRoutesActivity activity = Robolectric.buildActivity(MyAllRoutesActivity.class, intent).setup().get();
        RecyclerView routes = (RecyclerView) activity.findViewById(R.id.rlRoutes);
        Backend.waitUntil(() -> routes.getAdapter() != null);
        assertEquals(1, routes.getAdapter().getItemCount());
        View route = row(routes, 0);
        assertEquals("Route: 1 - Koramangala - Whitefield", text(route, R.id.txtVw_routeName));
        assertEquals("Koramangala Sony Signal", text(route, R.id.tvSourName));
        // Each distance runs from the given point to the stop and is shown in km with two
        // decimals.
        assertEquals("0.53 km", text(route, R.id.tvSourDis));
        assertEquals("Whitefield ITPL", text(route, R.id.tvDestName));
        assertEquals("1.08 km", text(route, R.id.tvDestDis));
        assertEquals(View.VISIBLE, route.findViewById(R.id.llpass).getVisibility());

        RecyclerView times = (RecyclerView) route.findViewById(R.id.rlTiming);
        // Eight times are listed; position 4 is the 03:30 PM run, whose schedule id is 15.
        assertEquals(8, times.getAdapter().getItemCount());
        View time = row(times, 4);
        assertEquals("03:30 PM", text(time, R.id.tvSource));
        time.findViewById(R.id.tvSource).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("bus_schedule_id"));
        // The time extra carries the 24-hour form of the displayed 03:30 PM.
        assertEquals("15:30:00", next.getStringExtra("time"));
        assertEquals("101", next.getStringExtra("pickup_stop"));
        assertEquals("105", next.getStringExtra("drop_stop"));
        assertEquals("1", next.getStringExtra("hasPass"));
        assertEquals(passId, next.getStringExtra("passid"));
    }
}
