/*
 * Tests the quick payment screen reached after a departure time is picked. It also holds statics
 * the other test classes import: TOMORROW, rides, seats, start, text and waitForStarted. start
 * sets the statics and extras the screen reads, then waits until the bus reply has filled the
 * selected-date line. The tests cover booking tomorrow with Paytm, booking with a bought pass,
 * which days are offered against the current time, and how failures are reported. tearDown resets
 * the Paytm stub to unpaid.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickPaymentActivityTest {

    /**
     * Fixed once at class load in ISO yyyy-MM-dd form, the form both the backend and the screen
     * use.
     */
    public static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    private String userId;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userId = Backend.logIn().getJSONObject("user").getString("id");
    }

    @After
    public void tearDown() {
        PaytmPGService.answerPaidForTests(false);
    }

    /** Buys and pays a weekly pass on routes 1/2 for the user, answering its id. */
    public static String buyPass(String userId) throws Exception {
        // Creating the pass answers a txnid; storing a successful payment against it activates the
        // pass, and the first pass listed is answered.
        String txnid = new JSONObject(Backend.post("create-pass-new", "user_id", userId, "uroute_id", "1", "droute_id", "2",
                "pass_type", "Weekly")).getJSONObject("data").getString("txnid");
        Backend.post("store-pass-payment-new", "user_id", userId, "orderid", txnid, "status", "success");
        return new JSONObject(Backend.post("get-user-passes-new", "user_id", userId)).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** The user's current rides as the backend keeps them. */
    public static JSONArray rides(String userId) throws Exception {
        return new JSONObject(Backend.post("current-routes", "user_id", userId)).getJSONArray("data");
    }

    /** Seats left on a route 1 departure from stop 101 on a day, as the backend counts them (other tests book too). */
    public static String seats(String scheduleId, String date) throws Exception {
        // get-buses lists each departure of route 1 at stop 101 per date, with its seats left
        // under "capacity".
        JSONArray buses = new JSONObject(Backend.post("get-buses", "route_id", "1", "stop_id", "101")).getJSONArray("data");
        // A match needs both the schedule and the date, because every schedule appears once per
        // listed day.
        for (int i = 0; i < buses.length(); i++)
            if (buses.getJSONObject(i).getString("bus_shedule_id").equals(scheduleId) && buses.getJSONObject(i).getString("date").equals(date))
                return buses.getJSONObject(i).getString("capacity");
        // Failing with an AssertionError makes a missing departure fail the test outright.
        throw new AssertionError("no such departure");
    }

    /** As MyRouteTimeAdapter starts it for a time of route 1, after the buses came. */
    public static QuickPaymentActivity start(String scheduleId, String time, String passId) {
        // The screen reads these statics while starting, so they are set before it is built.
        ApplicationConstants.fare = "60";
        ApplicationConstants.route_id = "1";
        // A real pass id sets hasPass to "1" and "-1" sets it to "0"; time is in HH:mm:ss, as the
        // screen shows it after 12-hour conversion (18:00:00 as 06:00 PM).
        Intent intent = NewBookRideActivityTest.routeOne().putExtra("hasPass", passId.equals("-1") ? "0" : "1").putExtra("passid", passId)
                .putExtra("bus_schedule_id", scheduleId).putExtra("time", time).putExtra("bus_id", "1");
        QuickPaymentActivity activity = Robolectric.buildActivity(QuickPaymentActivity.class, intent).setup().get();
        // The line becomes visible once the bus reply is handled, so callers get a screen that has
        // its date and seats.
        Backend.waitUntil(() -> activity.findViewById(R.id.txtVw_selecteddate).getVisibility() == View.VISIBLE);
        return activity;
    }

    public static String text(android.app.Activity activity, int id) {
        // Searching the decor view finds any view in the window, including dialog-free content
        // under other layouts.
        return MyAllRoutesActivityTest.text(activity.getWindow().getDecorView(), id);
    }

    public static void waitForStarted(Class<?> next, android.app.Activity from) {
        // Waits until the screen closes itself, then checks which screen it started on the way
        // out.
        Backend.waitUntil(from::isFinishing);
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void booksTomorrowsBusAndPaysWithPaytm() throws Exception {
        QuickPaymentActivity activity = start("16", "18:00:00", "-1");
        // The day chooser shows only while 18:00 is still ahead today; otherwise tomorrow is
        // already the only choice.
        if (activity.findViewById(R.id.layoutDate).getVisibility() == View.VISIBLE)
            activity.findViewById(R.id.btnSelectTomorrow).performClick();
        assertEquals("Selected date -   " + TOMORROW + ",  06:00 PM", text(activity, R.id.txtVw_selecteddate));
        // The seat text ends with three spaces, so those are part of the expected value.
        assertEquals(seats("16", TOMORROW) + "   ", text(activity, R.id.txVw_seat));
        assertEquals("60", text(activity, R.id.txVw_fare));
        // No pass was given, so the pass option stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imgVw_book_via_pass).getVisibility());

        PaytmPGService.answerPaidForTests(true);
        activity.findViewById(R.id.imgVw_paytm).performClick();
        waitForStarted(NewRideActivity.class, activity);
        JSONObject ride = rides(userId).getJSONObject(0);
        assertEquals("16", ride.getString("bus_shedule_id"));
        assertEquals(TOMORROW, ride.getString("pickup_date"));
        assertEquals("Paytm", ride.getString("paid_by"));
    }

    @Test
    public void booksWithThePass() throws Exception {
        // A bought weekly pass gives start a real id, which turns on the pass option.
        String passId = buyPass(userId);
        QuickPaymentActivity activity = start("16", "18:00:00", passId);
        activity.findViewById(R.id.imgVw_book_via_pass).performClick();
        waitForStarted(NewRideActivity.class, activity);
        assertEquals("Pass", rides(userId).getJSONObject(0).getString("paid_by"));
    }

    @Test
    public void offersTodayOnlyWhileTheBusIsToCome() throws Exception {
        String today = LocalDate.now().toString();
        // A time that is not a departure of this stop
        QuickPaymentActivity none = start("11", "04:00:00", "-1");
        assertEquals("No Bus Found For This Route !", text(none, R.id.txtVw_selecteddate));
        assertEquals(View.GONE, none.findViewById(R.id.card_Payment).getVisibility());
        // No bus data with another message, or with none
        QuickPaymentActivity other = start("16", "18:00:00", "-1");
        // A null msg must fall back to the default text, while a set msg is shown as it is.
        for (String msg : new String[]{"Route closed.", null}) {
            FindRouteBusResponseModel reply = new FindRouteBusResponseModel();
            reply.setMsg(msg);
            other.apiSuccess(reply, ResponseTypes.GETBUSES);
            assertEquals(msg == null ? "No Bus Found For This Route !" : msg, text(other, R.id.txtVw_selecteddate));
            assertEquals(View.GONE, other.findViewById(R.id.card_Payment).getVisibility());
        }

        LocalTime now = LocalTime.now();
        // 05:31 leaves a minute's margin past the 05:30 departure before it counts as gone for
        // today.
        if (now.isAfter(LocalTime.of(5, 31))) {
            // 05:30 has left today: tomorrow's bus only, no choice
            QuickPaymentActivity gone = start("11", "05:30:00", "-1");
            assertEquals(View.GONE, gone.findViewById(R.id.layoutDate).getVisibility());
            assertEquals(View.VISIBLE, gone.findViewById(R.id.card_Payment).getVisibility());
            assertEquals("Selected date -   " + TOMORROW + ",  05:30 AM", text(gone, R.id.txtVw_selecteddate));
        }
        String[][] departures = {{"12", "08:00:00"}, {"13", "10:30:00"}, {"14", "13:00:00"}, {"15", "15:30:00"},
                {"16", "18:00:00"}, {"17", "20:30:00"}, {"18", "23:00:00"}};
        for (String[] d : departures) {
            // Skips departures not more than two minutes ahead, so none can leave while the test
            // runs; at 12:59 the 13:00 bus is skipped and 15:30 is used. After 22:58 no departure
            // qualifies and this part checks nothing.
            if (!LocalTime.parse(d[1]).isAfter(now.plusMinutes(2))) continue;
            // A bus still to come today: today chosen, tomorrow offered
            QuickPaymentActivity both = start(d[0], d[1], "-1");
            assertEquals(View.VISIBLE, both.findViewById(R.id.layoutDate).getVisibility());
            assertTrue(text(both, R.id.txtVw_selecteddate).startsWith("Selected date -   " + today + ","));
            both.findViewById(R.id.btnSelectTomorrow).performClick();
            assertTrue(text(both, R.id.txtVw_selecteddate).startsWith("Selected date -   " + TOMORROW + ","));
            assertEquals(seats(d[0], TOMORROW) + "   ", text(both, R.id.txVw_seat));
            // Only the first departure still to come is checked.
            break;
        }
    }

    /** A bus lookup that fails (server error, backend out of reach) takes its dialog down; a payment result without network is told. */
    @Test
    public void showsFailures() {
        // Saved and restored in finally, so a failure here cannot leave later tests pointing at a
        // bad URL.
        String baseUrl = ApplicationConstants.BASE_URL;
        try {
            // One base URL is the running backend with a path it does not serve; the other is a
            // loopback address at port 1.
            for (String url : new String[]{Backend.start().baseUrl() + "none/", "http://127.0.0.1:1/api/"}) {
                ApplicationConstants.BASE_URL = url;
                // Counting toasts before the build lets the wait see the new error toast, and not
                // one left from earlier.
                int toasts = ShadowToast.shownToastCount();
                Robolectric.buildActivity(QuickPaymentActivity.class, NewBookRideActivityTest.routeOne()).setup();
                Backend.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
                // No progress dialog may still be showing after the failure.
                assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            }
        } finally {
            ApplicationConstants.BASE_URL = baseUrl;
        }
        QuickPaymentActivity activity = start("16", "18:00:00", "-1");
        // A null active network makes the screen see itself as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Feeds a payment result straight in, as a payment page would return it, to reach the
        // offline check.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "pay123"));
        assertTrue(Backend.dialogMessages().contains("No internet connection."));
    }
}
