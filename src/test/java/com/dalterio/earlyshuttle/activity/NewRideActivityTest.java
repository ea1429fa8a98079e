/*
 * Robolectric test of the rides screen's ongoing and history tabs. It first checks that a user
 * with no rides sees both empty notices. It then books two rides for tomorrow and moves the stub
 * server's clock to noon tomorrow, so the 08:00 ride lands in history and the 23:00 ride stays
 * ongoing. tearDown resets the clock offset to zero so later tests see real time.
 */
package com.dalterio.earlyshuttle.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;
import com.dalterio.earlyshuttle.stubs.ShuttleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewRideActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        ShuttleServer.setClockAheadForTests(Duration.ZERO);
    }

    @Test
    public void ongoingAndHistoryTabsListTheRides() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        // Built before any booking, so both lists load empty.
        NewRideActivity empty = Robolectric.buildActivity(NewRideActivity.class).setup().get();
        TabLayout tabs = (TabLayout) empty.findViewById(R.id.tlLayout);
        assertEquals("OnGoing", tabs.getTabAt(0).getText().toString());
        assertEquals("History", tabs.getTabAt(1).getText().toString());
        // Both notices show only after both lists have loaded empty.
        Backend.waitUntil(() -> empty.findViewById(R.id.txtVw_no_ongoing).getVisibility() == View.VISIBLE
                && empty.findViewById(R.id.txtVw_no_history).getVisibility() == View.VISIBLE);

        // Two rides tomorrow; at noon tomorrow the morning one is past and the late one still ahead.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Schedule 12 leaves at 08:00 and 18 at 23:00, as the times asserted below confirm.
        Rows.bookPaidRide(userId, "12", tomorrow);
        Rows.bookPaidRide(userId, "18", tomorrow);
        // The offset runs from now to noon tomorrow; at 20:00 today it is 16 hours, so the server
        // reads its time as noon tomorrow.
        ShuttleServer.setClockAheadForTests(Duration.between(LocalDateTime.now(), tomorrow.atTime(12, 0)));
        // A fresh activity is built after the clock shift so that its load sees the shifted time.
        NewRideActivity activity = Robolectric.buildActivity(NewRideActivity.class).setup().get();
        RecyclerView ongoing = (RecyclerView) activity.findViewById(R.id.reVwOngoing);
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.reVwHistory);
        // At noon the 23:00 ride is still ahead and counts as ongoing, while the 08:00 ride is
        // past and counts as history.
        assertEquals("23:00:00", Rows.text(ongoing, 0, R.id.tvTime));
        assertEquals("Whitefield ITPL", Rows.text(ongoing, 0, R.id.tvDestName));
        assertEquals("08:00:00", Rows.text(history, 0, R.id.tv_time));
        assertEquals("Route: Koramangala - Whitefield", Rows.text(history, 0, R.id.txtVw_route_name));
        assertEquals(1, ongoing.getAdapter().getItemCount());
        assertEquals(1, history.getAdapter().getItemCount());
    }
}
