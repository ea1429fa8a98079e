/*
 * Robolectric test of cancelling a booked ride from the ongoing list. A logged-in user books a
 * paid ride for tomorrow, and the rides screen is opened. The test taps Cancel Ride, confirms the
 * dialog, and waits for the list to reload empty. The backend is started before each test.
 */
package com.dalterio.earlyshuttle.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;
import com.dalterio.earlyshuttle.activity.NewRideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OngoingFragmentTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void cancelAsksThenCancelsTheRideAndReloads() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        // With the pickup a day away, the row offers Cancel Ride.
        Rows.bookPaidRide(userId, "12", LocalDate.now().plusDays(1));
        NewRideActivity activity = Robolectric.buildActivity(NewRideActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.reVwOngoing);
        assertEquals("Cancel Ride", Rows.text(list, 0, R.id.tvCancelRide));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCancelRide).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel this ride?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The question comes first; only the positive button goes on to cancel.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload is asynchronous. Once no rides remain, the empty-state text shows and the
        // list is hidden.
        Backend.waitUntil(() -> activity.findViewById(R.id.txtVw_no_ongoing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // The toast text is also the failure message, so a mismatch shows what actually appeared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Ride cancelled. Rs 60 credit"));
    }
}
