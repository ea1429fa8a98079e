/*
 * Robolectric test for the departure-time list on the book-ride screen. A hand-built reply with
 * three departures is bound into a RecyclerView hosted by that screen. The test checks day colours
 * and labels, that a departure already gone today is faded and not clickable, and that a recycled
 * holder loses the fade. It also checks that tapping a departure fills the screen's date, time and
 * seat fields.
 */
package com.dalterio.earlyshuttle.adapters;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.NewBookRideActivity;
import com.dalterio.earlyshuttle.activity.NewBookRideActivityTest;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalterio.earlyshuttle.activity.MyAllRoutesActivityTest.row;
import static com.dalterio.earlyshuttle.activity.MyAllRoutesActivityTest.text;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewBookTimeAdapterTest {

    @Test
    public void greysPastDeparturesAndDrawsEachDayWithItsLayout() {
        Backend.start();
        NewBookRideActivity activity = Robolectric.buildActivity(NewBookRideActivity.class, NewBookRideActivityTest.routeOne()).setup().get();
        // A GETBUSES reply: a departure gone today, one still to come today, one tomorrow at half past noon
        FindRouteBusResponseModel reply = new Gson().fromJson("{data:["
                + "{id:'1',bus_shedule_id:'11',pickup_time:'00:00:00',capacity:'20',date:'2030-01-01',tag:'Today',begin:'Today'},"
                + "{id:'1',bus_shedule_id:'18',pickup_time:'23:59:59',capacity:'19',date:'2030-01-01',tag:'Today',begin:''},"
                + "{id:'3',bus_shedule_id:'32',pickup_time:'12:30:00',capacity:'2',date:'2030-01-02',tag:'Tomorrow',begin:'Tomorrow'}]}",
                FindRouteBusResponseModel.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewBookTimeAdapter(activity, reply.getData()));

        // row comes from MyAllRoutesActivityTest and returns the laid-out view at the given
        // adapter position.
        View gone = row(list, 0), toCome = row(list, 1), tomorrow = row(list, 2);
        // Both Today rows share the blue; only the Tomorrow row is purple.
        assertEquals(Color.parseColor("#1565C0"), ((TextView) gone.findViewById(R.id.tvDay)).getCurrentTextColor());
        assertEquals(Color.parseColor("#1565C0"), ((TextView) toCome.findViewById(R.id.tvDay)).getCurrentTextColor());
        assertEquals(Color.parseColor("#6A1B9A"), ((TextView) tomorrow.findViewById(R.id.tvDay)).getCurrentTextColor());
        assertEquals("Tomorrow", text(tomorrow, R.id.tvDay));
        // The pickup time 12:30:00 is shown in 12-hour form as 12:30 PM.
        assertEquals("12:30 PM", text(tomorrow, R.id.tvSource));

        assertEquals(0.7f, gone.findViewById(R.id.tvSource).getAlpha(), 0.001);
        // performClick returns false when no click listener is set, so the gone row has none.
        assertFalse(gone.findViewById(R.id.tvSource).performClick());
        // The holder of the gone departure, recycled for the one to come, is no longer faded
        NewBookTimeAdapter adapter = (NewBookTimeAdapter) list.getAdapter();
        // Binding a gone row and then a future row to the same holder checks that alpha is reset
        // to 1 on rebind, not only set to 0.7.
        NewBookTimeAdapter.NewBookTimeHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(1f, holder.tvSource.getAlpha(), 0.001);
        // The screen's rlTimeHistory panel is still hidden after the rows are bound.
        assertEquals(View.GONE, activity.findViewById(R.id.rlTimeHistory).getVisibility());

        // Tapping a departure copies its date and capacity into the screen; the Tomorrow tap then
        // overwrites the time and seats with 12:30 PM and 2.
        assertTrue(toCome.findViewById(R.id.tvSource).performClick());
        assertEquals("2030-01-01", text(activity, R.id.etDate));
        assertEquals("19", text(activity, R.id.tvSeat));
        assertTrue(tomorrow.findViewById(R.id.tvSource).performClick());
        assertEquals("12:30 PM", text(activity, R.id.tvBookTime));
        assertEquals("2", text(activity, R.id.tvSeat));
    }
}
