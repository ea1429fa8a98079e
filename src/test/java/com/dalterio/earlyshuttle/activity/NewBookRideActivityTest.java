/*
 * Robolectric tests for the route booking screen, run against a backend started and logged into
 * before each test. The screen's results are checked back through Backend.post queries. The tests
 * cover a paid Paytm reservation with the route drawn on the map, rebooking a cancelled ride with
 * its credit, and bus replies that carry no data. routeOne, map and paidRide are public statics,
 * and the payment tests open their screens with routeOne. tearDown puts the Paytm stub back to
 * answering unpaid, so an approval set in one test never reaches the next.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dalterio.earlyshuttle.activity.MyAllRoutesActivityTest.row;
import static com.dalterio.earlyshuttle.activity.MyAllRoutesActivityTest.text;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.TOMORROW;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.rides;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.text;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.waitForStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewBookRideActivityTest {

    /**
     * Id of the logged-in user, taken from the login reply's user.id; the tests pass it to rides()
     * to read what was booked.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before logIn, because logging in posts to it.
        Backend.start();
        userId = Backend.logIn().getJSONObject("user").getString("id");
    }

    @After
    public void tearDown() {
        // Tests switch the stub to paid just before tapping Paytm; resetting here keeps the unpaid
        // answer as the starting state for every test.
        PaytmPGService.answerPaidForTests(false);
    }

    /** The map the screen's map fragment holds. */
    public static GoogleMap map(FragmentActivity activity, int id) {
        // A one-element array lets the callback lambda store the map, since a lambda may only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        // Blocks until the callback has filled the holder, so the method never returns null.
        Backend.waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** A paid ride of the user, tomorrow on route 1 from Koramangala Sony Signal to Whitefield ITPL, as the backend lists it. */
    public static JSONObject paidRide(String userId, String scheduleId) throws Exception {
        // Books pickup 101 to drop 105 on the given schedule for TOMORROW; the reply's data.txnid
        // is the order id the payment must refer to.
        String txnid = new JSONObject(Backend.post("shuttle-book-new", "user_id", userId, "bus_shedule_id", scheduleId, "pickup_id", "101",
                "drop_id", "105", "date", TOMORROW, "payment_type", "paytm")).getJSONObject("data").getString("txnid");
        // Storing a successful payment under that txnid is what turns the booking into a paid
        // ride.
        Backend.post("payment-store-new", "user_id", userId, "orderid", txnid, "status", "success", "via", "Paytm");
        // Answers the first entry of the user's current rides, which is this ride when the user
        // had none before.
        return rides(userId).getJSONObject(0);
    }

    /** Route 1 from Koramangala Sony Signal to Whitefield ITPL, as MyAllRoutesAdapter starts the booking screens. */
    public static Intent routeOne() {
        // All values are strings, keyed as the booking screens read them; hasPass "0" with passid
        // "-1" means no pass, as QuickPaymentActivityTest.start also encodes.
        return new Intent().putExtra("pick_name", "Koramangala Sony Signal").putExtra("drop_name", "Whitefield ITPL")
                .putExtra("source_lat", "12.9352").putExtra("source_lng", "77.6245").putExtra("dest_lat", "12.9868")
                .putExtra("dest_lng", "77.7370").putExtra("route_id", "1").putExtra("drop_id", "2").putExtra("pickup_stop", "101")
                .putExtra("drop_stop", "105").putExtra("hasPass", "0").putExtra("passid", "-1");
    }

    /** Waits for the time list and taps tomorrow's departure number n (0 = first). */
    private static void pickTomorrow(NewBookRideActivity activity, int n) {
        // Takes the eight last rows as tomorrow's departures, 05:30 to 23:00 (schedules 11 to 18),
        // whatever part of today is still listed before them.
        RecyclerView times = (RecyclerView) activity.findViewById(R.id.rlTiming);
        Backend.waitUntil(() -> times.getAdapter() != null);
        // Example: with 11 rows, today's remaining 3 come first, so first is 3 and n = 1 taps row
        // 4, the 08:00 departure.
        int first = times.getAdapter().getItemCount() - 8;
        // Only for the first row does it confirm that the counted start really is tomorrow's first
        // departure.
        if (n == 0) assertEquals("Tomorrow", text(row(times, first), R.id.tvDay));
        row(times, first + n).findViewById(R.id.tvSource).performClick();
    }

    @Test
    public void showsTimesAndRouteMapAndReservesAPaidSeat() throws Exception {
        // The fare is a static the screen reads while it starts, so it must be set before the
        // activity is built.
        ApplicationConstants.fare = "60";
        NewBookRideActivity activity = Robolectric.buildActivity(NewBookRideActivity.class, routeOne()).setup().get();
        assertEquals("Fare: 60", text(activity, R.id.tvFare));
        GoogleMap map = map(activity, R.id.maps);
        // The route line arrives after the map is ready; waiting for exactly one polyline also
        // waits for the markers.
        Backend.waitUntil(() -> map.getPolylines().size() == 1);
        List<String> stops = new ArrayList<>();
        for (Marker m : map.getMarkers()) stops.add(m.getTitle());
        // Markers come in travel order: the pickup, the three stops between, then the drop.
        assertEquals(Arrays.asList("Koramangala Sony Signal", "Domlur Flyover", "Marathahalli Bridge", "Kundalahalli Gate", "Whitefield ITPL"), stops);
        assertEquals(8, map.getPolylines().get(0).getPoints().size());

        pickTomorrow(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlTimeHistory).getVisibility());
        assertEquals("05:30 AM", text(activity, R.id.tvBookTime));
        assertEquals(TOMORROW, text(activity, R.id.etDate));
        // Read from the backend, not hard-coded, because other tests book seats on the same
        // departure.
        assertEquals(QuickPaymentActivityTest.seats("11", TOMORROW), text(activity, R.id.tvSeat));

        activity.findViewById(R.id.btnReserve).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // Hidden because routeOne says the user holds no pass.
        assertEquals(View.GONE, options.findViewById(R.id.imgVw_book_via_pass).getVisibility());
        // Set after the dialog opens but before Paytm is tapped, which is when the stub's answer
        // is read.
        PaytmPGService.answerPaidForTests(true);
        options.findViewById(R.id.imgVw_paytm).performClick();
        // A booked ride closes this screen and opens the rides list.
        waitForStarted(NewRideActivity.class, activity);
        JSONObject ride = rides(userId).getJSONObject(0);
        // Schedule 11 is tomorrow's first departure, the 05:30 picked above.
        assertEquals("11", ride.getString("bus_shedule_id"));
        assertEquals(TOMORROW, ride.getString("pickup_date"));
    }

    @Test
    public void rebooksACancelledRideWithItsCredit() throws Exception {
        String rideId = paidRide(userId, "11").getString("id");
        // Cancels the paid ride by its id, which leaves the user a credit to rebook with.
        Backend.post("cancel-ride", "user_id", userId, "orderid", rideId);
        // As CanceledRideAdapter starts it
        Intent intent = routeOne().putExtra("drop_id", "105").putExtra("drop_stop", "Whitefield ITPL").putExtra("hasPass", "no")
                .putExtra("passid", "-1").putExtra("orderID", rideId).putExtra("isCanceledRideBook", "yes");
        // The cancel extras make the screen rebook with that credit instead of offering payment
        // options.
        NewBookRideActivity activity = Robolectric.buildActivity(NewBookRideActivity.class, intent).setup().get();
        // n = 1 picks tomorrow's 08:00 departure, schedule 12.
        pickTomorrow(activity, 1);
        // No payment dialog is handled here: the reservation goes straight through on the credit.
        activity.findViewById(R.id.btnReserve).performClick();
        waitForStarted(NewRideActivity.class, activity);
        JSONArray rides = rides(userId);
        // The cancelled ride is no longer listed, so the only current ride is the rebooked one.
        assertEquals(1, rides.length());
        assertEquals("12", rides.getJSONObject(0).getString("bus_shedule_id"));
        assertEquals("Credit", rides.getJSONObject(0).getString("paid_by"));
    }

    @Test
    public void aBusReplyWithoutDataShowsItsMessageOrNoBusFound() {
        NewBookRideActivity activity = Robolectric.buildActivity(NewBookRideActivity.class, routeOne()).setup().get();
        FindRouteBusResponseModel reply = new FindRouteBusResponseModel();
        // Feeding the reply straight into the callback tests the empty-data branch without the
        // backend; msg is still null, so the default text shows.
        activity.apiSuccess(reply, ResponseTypes.GETBUSES);
        assertEquals("No Bus Found For This Route.", text(activity, R.id.tvNoTimeList));
        reply.setMsg("Route closed today.");
        // Once msg is set, that message replaces the default text.
        activity.apiSuccess(reply, ResponseTypes.GETBUSES);
        assertEquals("Route closed today.", text(activity, R.id.tvNoTimeList));
    }
}
