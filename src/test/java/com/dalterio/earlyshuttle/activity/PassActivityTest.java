/*
 * Walks a pass purchase through three screens: the current passes list, the route pairs list and
 * the up/down selection screen where the pass is paid. Robolectric does not launch started
 * activities, so each screen is built by hand from the intent the previous one recorded. The
 * purchase pays through the Paytm stub, and the result is checked with get-user-passes-new: an
 * active monthly pass on uroute 2 at 1500. tearDown resets the stub to unpaid.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.Rows;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        PaytmPGService.answerPaidForTests(false);
    }

    @Test
    public void buyAMonthlyPassForTheSwappedPair() throws Exception {
        String userId = Backend.logIn().getJSONObject("user").getString("id");
        MyCurrentPassActivity passes = Robolectric.buildActivity(MyCurrentPassActivity.class).setup().get();
        passes.findViewById(R.id.btn_new_pass).performClick();
        // The shadow records the intent that the button's startActivity sent.
        Intent next = shadowOf(passes).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), next.getComponent().getClassName());

        PassActivity pairs = Robolectric.buildActivity(PassActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) pairs.findViewById(R.id.reVwPassRoutes);
        assertEquals("Route: 1 - Koramangala - Whitefield", Rows.text(list, 0, R.id.tvSource));
        assertEquals("Route: 2 - Whitefield - Koramangala", Rows.text(list, 0, R.id.tvDestination));
        // The click goes to the row's inner layout, which is the view carrying the listener.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_recyclerview_item).performClick();
        next = shadowOf(pairs).getNextStartedActivity();
        assertEquals(PassUpDownSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The pairs list closes itself once a pair is chosen.
        assertTrue(pairs.isFinishing());

        PassUpDownSelectionActivity select = Robolectric.buildActivity(PassUpDownSelectionActivity.class, next).setup().get();
        assertEquals("1500 Rs", ((TextView) select.findViewById(R.id.tv_monthly_price)).getText().toString());
        select.findViewById(R.id.chbx_monthly).performClick();
        // Swapping turns the pair around, so route 2 becomes the source.
        select.findViewById(R.id.imgVw_swap_route).performClick();
        assertEquals("Route: 2 - Whitefield - Koramangala", ((TextView) select.findViewById(R.id.tvSource)).getText().toString());
        select.findViewById(R.id.btn_book_pass).performClick();
        // The paid answer is set after the options dialog opens and before Paytm is tapped in it.
        PaytmPGService.answerPaidForTests(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgVw_paytm).performClick();
        // Swapping back during payment changes the display, yet the stored pass keeps uroute 2,
        // the direction set when Paytm was tapped.
        select.findViewById(R.id.imgVw_swap_route).performClick();
        assertEquals("Route: 1 - Koramangala - Whitefield", ((TextView) select.findViewById(R.id.tvSource)).getText().toString());
        // The screen finishes once payment is stored, then returns to the passes list.
        Backend.waitUntil(select::isFinishing);
        assertEquals(MyCurrentPassActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        JSONObject pass = new JSONObject(Backend.post("get-user-passes-new", "user_id", userId)).getJSONArray("data").getJSONObject(0);
        assertEquals("Monthly", pass.getString("pass_type"));
        assertEquals("2", pass.getString("uroute_id"));
        assertEquals("active", pass.getString("status"));
        // The price comes back as a number, read with getInt.
        assertEquals(1500, pass.getInt("pass_price"));
    }
}
