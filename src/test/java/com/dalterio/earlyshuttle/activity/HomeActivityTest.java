/*
 * Exercises HomeActivity for a logged-in user: the drawer header, banner, predefined stops and
 * carousel it loads, the exit and logout alerts, and the agreement dialog shown until it is
 * accepted. It also covers the morning and evening last-ride cards and the rebook intents they
 * start. setUp starts the backend, logs in a user and clears the static stop list, so each wait
 * sees this test's own load. Rides are booked and paid through Backend.post before the activity is
 * built; cancelling them and then pausing and resuming shows how the cards refresh.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.synnapps.carouselview.CarouselView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Id and full user object of the account logged in by setUp; the header assertions compare
     * against its name and phone.
     */
    private String userId;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Backend.logIn().getJSONObject("user");
        userId = user.getString("id");
        // mlistPreDefineStops is static and outlives the previous test's activity. Resetting it to
        // null lets a wait on it detect this activity's fresh load.
        HomeActivity.mlistPreDefineStops = null;
    }

    /**
     * Counts every dialog shown so far that contains the accept button, which singles out the
     * agreement dialog from the others.
     */
    private static long agreementDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnAccept) != null).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Books and pays a ride for tomorrow on a schedule, from one stop to another. */
    private void bookRide(String schedule, String pickup, String drop) throws Exception {
        // Booking returns a txnid under data, and storing a successful payment against that txnid
        // completes the ride. This matches Rows.bookPaidRide, except that the date is fixed to
        // tomorrow and the payment is via PayU.
        JSONObject order = new JSONObject(Backend.post("shuttle-book-new", "user_id", userId, "bus_shedule_id", schedule,
                "pickup_id", pickup, "drop_id", drop, "date", LocalDate.now().plusDays(1).toString(), "payment_type", "PayU"));
        Backend.post("payment-store-new", "user_id", userId, "orderid", order.getJSONObject("data").getString("txnid"),
                "status", "success", "via", "PayU");
    }

    @Test
    public void homeShowsUserBannerStopsCarouselAndExitAlert() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The stops and the agreement dialog load asynchronously after setup, so the test waits
        // until both are in place before reading the screen.
        Backend.waitUntil(() -> HomeActivity.mlistPreDefineStops != null && agreementDialogs() == 1);
        View screen = home.findViewById(R.id.drawerLayout), header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(user.getString("name"), text(header, R.id.tvname));
        assertEquals(user.getString("phone"), text(header, R.id.tvmobile));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cvBanner).getVisibility());
        assertEquals("Ride with a pass", text(screen, R.id.tvBannerTitle));
        assertEquals(9, HomeActivity.mlistPreDefineStops.size());
        assertEquals("Koramangala Sony Signal", HomeActivity.mlistPreDefineStops.get(0).getPlaceName());
        // The carousel's first child is its ViewPager, which should hold two pages. The first
        // page's image must finish loading before the exit check.
        ViewPager pages = (ViewPager) ((CarouselView) home.findViewById(R.id.carousel_view)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        Backend.waitUntil(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);

        // Back asks for confirmation instead of finishing at once, and only the positive button
        // finishes the activity.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(home::isFinishing);
    }

    @Test
    public void lastRideCardsFollowTheMorningAndEveningRides() throws Exception {
        // Schedule 12 on route 1 fills the morning card and schedule 26 on route 2 fills the
        // evening card, as the assertions below show.
        bookRide("12", "101", "105");
        bookRide("26", "201", "205");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View screen = home.findViewById(R.id.drawerLayout), morning = home.findViewById(R.id.cvLastRideMorning),
                evening = home.findViewById(R.id.cvLastRideEvening);
        // Both cards start hidden and become visible only once the last-rides reply has been
        // handled.
        Backend.waitUntil(() -> morning.getVisibility() == View.VISIBLE && evening.getVisibility() == View.VISIBLE);
        assertEquals("Koramangala Sony Signal", text(screen, R.id.tvSource));
        assertEquals("Route: 1 - Koramangala - Whitefield", text(screen, R.id.tvMorningRouteName));
        assertEquals(" Time: 08:00 AM", text(screen, R.id.tvMorningTime));
        assertEquals("Whitefield ITPL", text(screen, R.id.tvSourceLast));
        assertEquals(" Time: 07:00 PM", text(screen, R.id.tvEveningTime));
        // Each card's book link starts an intent carrying its ride's pickup and drop coordinates
        // as strings.
        home.findViewById(R.id.tvBookRide).performClick();
        Intent morningRebook = shadowOf(home).getNextStartedActivity();
        assertEquals("12.9352", morningRebook.getStringExtra("source_lat"));
        assertEquals("77.7370", morningRebook.getStringExtra("dest_lng"));
        home.findViewById(R.id.tvBookRideLast).performClick();
        Intent rebook = shadowOf(home).getNextStartedActivity();
        assertEquals("12.9868", rebook.getStringExtra("source_lat"));
        assertEquals("77.6245", rebook.getStringExtra("dest_lng"));
        // The evening rebook goes straight to QuickPaymentActivity with the route and schedule
        // ids. It also sets the static ApplicationConstants.fare, here 60.
        assertEquals(QuickPaymentActivity.class.getName(), rebook.getComponent().getClassName());
        assertEquals("2", rebook.getStringExtra("route_id"));
        assertEquals("26", rebook.getStringExtra("bus_schedule_id"));
        assertEquals("60", ApplicationConstants.fare);

        // Cancelling index 1 hides only the evening card, and cancelling index 0 then hides the
        // morning card. So in this reply, index 0 is the morning ride and index 1 the evening
        // ride.
        JSONArray last = new JSONObject(Backend.post("getLastShuttle", "user_id", userId)).getJSONArray("data");
        Backend.post("cancel-ride", "user_id", userId, "orderid", last.getJSONObject(1).getString("id"));
        // Pausing and resuming makes the activity fetch the last rides again, and a card hides
        // once its ride is cancelled.
        controller.pause().resume();
        Backend.waitUntil(() -> evening.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, morning.getVisibility());
        Backend.post("cancel-ride", "user_id", userId, "orderid", last.getJSONObject(0).getString("id"));
        controller.pause().resume();
        Backend.waitUntil(() -> morning.getVisibility() == View.GONE);
        assertEquals(View.GONE, evening.getVisibility());
    }

    @Test
    public void acceptedAgreementIsNotAskedAgain() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.waitUntil(() -> agreementDialogs() == 1);
        Dialog agreement = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnAccept) != null).findFirst().get();
        // Accepting closes the dialog and records the agreement on the server, which get-banner
        // then reports as agreement 1.
        agreement.findViewById(R.id.btnAccept).performClick();
        assertFalse(agreement.isShowing());
        // The test waits for the server to record the acceptance before building a second
        // activity, so that activity reads the updated flag.
        Backend.waitUntil(() -> Backend.post("get-banner", "user_id", userId).contains("\"agreement\":1"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A visible banner shows that the second activity has handled its banner reply, which
        // carries the agreement flag.
        Backend.waitUntil(() -> again.findViewById(R.id.cvBanner).getVisibility() == View.VISIBLE);
        // The total is still one, so the second HomeActivity showed no agreement dialog.
        assertEquals(1, agreementDialogs());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You want to Logout?", shadowOf(ask).getMessage().toString());
        // Only the positive button logs out. The checks below read the stored user id and the
        // logged-on flag directly rather than the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(home::isFinishing);
        assertNull(Prefrences.getInstance().getUSER_ID(home));
        assertFalse(LocalDataBase.getInstance().isUserLoggedOn());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
