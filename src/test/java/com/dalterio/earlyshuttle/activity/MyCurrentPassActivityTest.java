/*
 * Checks how MyCurrentPassActivity reacts to its passes reply. It shows the no-pass text when the
 * user has none, and the pass list after a weekly pass is created and paid. It shows the no-pass
 * text again for a reply with any other status, passed straight to onResponseReceived. A second
 * test points BASE_URL at a socket that never answers and checks that pausing and resuming
 * mid-request leaves no dialog showing.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCurrentPassActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The three reply shapes: no passes, the passes list, and any other status. */
    @Test
    public void showsThePassesOrTheNoPassText() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        ActivityController<MyCurrentPassActivity> controller = Robolectric.buildActivity(MyCurrentPassActivity.class).setup();
        MyCurrentPassActivity activity = controller.get();
        View noPass = activity.findViewById(R.id.txtvw_no_pwd);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.reVwMyPass);
        Backend.waitUntil(() -> noPass.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Creating the pass returns a txnid, and storing a successful payment for it makes the
        // pass current; the resume below fetches the passes again.
        String txnid = new JSONObject(Backend.post("create-pass-new", "user_id", userId, "pass_type", "Weekly", "uroute_id", "1",
                "droute_id", "2")).getJSONObject("data").getString("txnid");
        Backend.post("store-pass-payment-new", "user_id", userId, "orderid", txnid, "status", "success", "via", "Paytm");
        controller.pause().resume();
        assertEquals("Route: 1 - Koramangala - Whitefield", Rows.text(list, 0, R.id.txVw_route_name));
        // A weekly pass shows 10 remaining and expires seven days from today.
        assertEquals("10", Rows.text(list, 0, R.id.txtVw_remaining));
        assertEquals(LocalDate.now().plusDays(7).toString(), Rows.text(list, 0, R.id.txtVw_expiry));
        assertEquals(View.GONE, noPass.getVisibility());

        // Takes the actual passes reply and sets its status to "1", so only the status differs
        // from a reply that shows the list.
        JSONObject other = new JSONObject(Backend.post("get-user-passes-new", "user_id", userId)).put("status", "1");
        // The reply goes directly to onResponseReceived with the request name, without any network
        // call.
        activity.onResponseReceived(null, other.toString(), "get-user-passes-new");
        assertEquals(View.VISIBLE, noPass.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Paused and resumed while its request is pending, with the backend not answering: no dialog stays up, no crash. */
    @Test
    public void leavesNoDialogUpWhenResumedWhileTheBackendIsDown() throws Exception {
        Backend.logIn();
        String baseUrl = ApplicationConstants.BASE_URL;
        // Port 0 gets a free port from the system. Connections to it queue but nothing ever
        // replies, so the request stays pending.
        try (ServerSocket silent = new ServerSocket(0)) {
            // BASE_URL is a static field, so changing it redirects every request made while the
            // try block runs.
            ApplicationConstants.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            Robolectric.buildActivity(MyCurrentPassActivity.class).setup().pause().resume();
            // The test passes once no dialog shown so far is still showing.
            Backend.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            // Restoring it in finally sends later tests to the normal backend even if the wait
            // fails.
            ApplicationConstants.BASE_URL = baseUrl;
        }
    }
}
